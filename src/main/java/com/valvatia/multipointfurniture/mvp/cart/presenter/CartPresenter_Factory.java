/*
 * Dagger factory that builds a new CartPresenter on every get() call, asking the provider for an
 * ApiInstance each time. create only wraps a provider in this factory.
 */
package com.valvatia.multipointfurniture.mvp.cart.presenter;

import com.valvatia.networkrequest.manager.ApiInstance;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CartPresenter_Factory implements Factory<CartPresenter> {
  private final Provider<ApiInstance> apiManagerProvider;

  public CartPresenter_Factory(Provider<ApiInstance> apiManagerProvider) {
    // This assert is checked only when Java assertions are enabled.
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public CartPresenter get() {
    return new CartPresenter(apiManagerProvider.get());
  }

  public static Factory<CartPresenter> create(Provider<ApiInstance> apiManagerProvider) {
    return new CartPresenter_Factory(apiManagerProvider);
  }
}
