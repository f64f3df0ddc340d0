/*
 * Supplies LoginPresenter instances through Dagger's Factory interface: create wraps a Provider of
 * ApiInstance, and each get call asks that provider for an ApiInstance and builds a new presenter
 * from it, so no presenter is kept here.
 */
package com.valvatia.multipointfurniture.mvp.login.presenter;

import com.valvatia.networkrequest.manager.ApiInstance;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private final Provider<ApiInstance> apiManagerProvider;
  

  public LoginPresenter_Factory(Provider<ApiInstance> apiManagerProvider) {  
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public LoginPresenter get() {  
    return new LoginPresenter(apiManagerProvider.get());
  }

  public static Factory<LoginPresenter> create(Provider<ApiInstance> apiManagerProvider) {  
    return new LoginPresenter_Factory(apiManagerProvider);
  }
}
