/*
 * Builds RegisterPresenter instances for dependency injection. Each get() call creates a new
 * presenter from whatever ApiInstance the provider returns at that moment, and create wraps a
 * provider in a new factory. The assert on the provider only takes effect when assertions are
 * enabled.
 */
package com.valvatia.multipointfurniture.mvp.register.presenter;

import com.valvatia.networkrequest.manager.ApiInstance;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegisterPresenter_Factory implements Factory<RegisterPresenter> {
  private final Provider<ApiInstance> apiInstanceProvider;

  public RegisterPresenter_Factory(Provider<ApiInstance> apiInstanceProvider) {  
    assert apiInstanceProvider != null;
    this.apiInstanceProvider = apiInstanceProvider;
  }

  @Override
  public RegisterPresenter get() {  
    return new RegisterPresenter(apiInstanceProvider.get());
  }

  public static Factory<RegisterPresenter> create(Provider<ApiInstance> apiInstanceProvider) {  
    return new RegisterPresenter_Factory(apiInstanceProvider);
  }
}
