/*
 * Fills the activity's registerPresenter field from a Provider. injectMembers throws on a null
 * activity, then asks the provider for a presenter on each call, so whether two injections share
 * one presenter depends on the provider's scope. The static injectRegisterPresenter sets the same
 * field without the null check.
 */
package com.valvatia.multipointfurniture.mvp.register.ui;

import com.valvatia.multipointfurniture.mvp.register.presenter.RegisterPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgetPasswordActivity_MembersInjector implements MembersInjector<ForgetPasswordActivity> {
  private final Provider<RegisterPresenter> registerPresenterProvider;

  public ForgetPasswordActivity_MembersInjector(Provider<RegisterPresenter> registerPresenterProvider) {
    // The assert runs only when assertions are enabled. Otherwise a null provider is stored here
    // and fails at the first get().
    assert registerPresenterProvider != null;
    this.registerPresenterProvider = registerPresenterProvider;
  }

  public static MembersInjector<ForgetPasswordActivity> create(Provider<RegisterPresenter> registerPresenterProvider) {
    return new ForgetPasswordActivity_MembersInjector(registerPresenterProvider);
  }

  @Override
  public void injectMembers(ForgetPasswordActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.registerPresenter = registerPresenterProvider.get();
  }

  public static void injectRegisterPresenter(ForgetPasswordActivity instance, Provider<RegisterPresenter> registerPresenterProvider) {
    instance.registerPresenter = registerPresenterProvider.get();
  }
}
