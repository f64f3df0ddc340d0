/*
 * Fills ModifyPasswordActivity's registerPresenter field for Dagger from a Provider held since
 * construction. injectMembers asks the provider for a value on each call and writes it to the
 * field. create wraps the constructor, and injectRegisterPresenter does the same assignment for a
 * given instance and provider without the null check.
 */
package com.valvatia.multipointfurniture.mvp.register.ui;

import com.valvatia.multipointfurniture.mvp.register.presenter.RegisterPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ModifyPasswordActivity_MembersInjector
    implements MembersInjector<ModifyPasswordActivity> {
  private final Provider<RegisterPresenter> registerPresenterProvider;

  public ModifyPasswordActivity_MembersInjector(
      Provider<RegisterPresenter> registerPresenterProvider) {
    // The assert runs only when JVM assertions are on; otherwise a null provider is stored and
    // fails later at get.
    assert registerPresenterProvider != null;
    this.registerPresenterProvider = registerPresenterProvider;
  }

  public static MembersInjector<ModifyPasswordActivity> create(
      Provider<RegisterPresenter> registerPresenterProvider) {
    return new ModifyPasswordActivity_MembersInjector(registerPresenterProvider);
  }

  @Override
  public void injectMembers(ModifyPasswordActivity instance) {
    // A null instance is rejected before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether each call yields a new presenter or a shared one depends on the provider's scope.
    instance.registerPresenter = registerPresenterProvider.get();
  }

  public static void injectRegisterPresenter(
      ModifyPasswordActivity instance, Provider<RegisterPresenter> registerPresenterProvider) {
    instance.registerPresenter = registerPresenterProvider.get();
  }
}
