/*
 * Fills LoginActivity's loginPresenter from a provider. create returns an injector, and
 * injectMembers rejects a null activity before assigning the result of get().
 */
package com.valvatia.multipointfurniture.mvp.login.ui;

import com.valvatia.multipointfurniture.mvp.login.presenter.LoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<LoginPresenter> loginPresenterProvider;

  public LoginActivity_MembersInjector(Provider<LoginPresenter> loginPresenterProvider) {
    // Evaluated only when Java assertions are enabled.
    assert loginPresenterProvider != null;
    this.loginPresenterProvider = loginPresenterProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<LoginPresenter> loginPresenterProvider) {
    return new LoginActivity_MembersInjector(loginPresenterProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.loginPresenter = loginPresenterProvider.get();
  }

  /**
   * Unlike injectMembers, this has no null check, so a null instance fails with
   * NullPointerException at the field write.
   */
  public static void injectLoginPresenter(LoginActivity instance, Provider<LoginPresenter> loginPresenterProvider) {
    instance.loginPresenter = loginPresenterProvider.get();
  }
}
