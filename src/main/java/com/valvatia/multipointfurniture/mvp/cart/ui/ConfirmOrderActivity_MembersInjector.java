/*
 * Sets ConfirmOrderActivity's cartPresenter field from a CartPresenter Provider; create wraps a
 * provider, and injectMembers or the static injectCartPresenter does the assignment.
 */
package com.valvatia.multipointfurniture.mvp.cart.ui;

import com.valvatia.multipointfurniture.mvp.cart.presenter.CartPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmOrderActivity_MembersInjector implements MembersInjector<ConfirmOrderActivity> {
  private final Provider<CartPresenter> cartPresenterProvider;

  public ConfirmOrderActivity_MembersInjector(Provider<CartPresenter> cartPresenterProvider) {
    assert cartPresenterProvider != null;
    this.cartPresenterProvider = cartPresenterProvider;
  }

  public static MembersInjector<ConfirmOrderActivity> create(
      Provider<CartPresenter> cartPresenterProvider) {
    return new ConfirmOrderActivity_MembersInjector(cartPresenterProvider);
  }

  @Override
  public void injectMembers(ConfirmOrderActivity instance) {
    // A null activity is rejected with a NullPointerException that has its own message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on each call, so whether instances are shared depends on that
    // provider.
    instance.cartPresenter = cartPresenterProvider.get();
  }

  public static void injectCartPresenter(
      ConfirmOrderActivity instance, Provider<CartPresenter> cartPresenterProvider) {
    instance.cartPresenter = cartPresenterProvider.get();
  }
}
