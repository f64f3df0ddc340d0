/*
 * Sets ShoppingTrolleyActivity's cartPresenter field from a Provider, taking a fresh get() on each
 * injection. create wraps the constructor, injectMembers rejects a null activity with
 * NullPointerException, and injectCartPresenter sets the field directly from a given provider.
 */
package com.valvatia.multipointfurniture.mvp.cart.ui;

import com.valvatia.multipointfurniture.mvp.cart.presenter.CartPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShoppingTrolleyActivity_MembersInjector implements MembersInjector<ShoppingTrolleyActivity> {
  private final Provider<CartPresenter> cartPresenterProvider;

  public ShoppingTrolleyActivity_MembersInjector(Provider<CartPresenter> cartPresenterProvider) {
    // This check runs only when Java assertions are enabled.
    assert cartPresenterProvider != null;
    this.cartPresenterProvider = cartPresenterProvider;
  }

  public static MembersInjector<ShoppingTrolleyActivity> create(
      Provider<CartPresenter> cartPresenterProvider) {
    return new ShoppingTrolleyActivity_MembersInjector(cartPresenterProvider);
  }

  @Override
  public void injectMembers(ShoppingTrolleyActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.cartPresenter = cartPresenterProvider.get();
  }

  public static void injectCartPresenter(
      ShoppingTrolleyActivity instance, Provider<CartPresenter> cartPresenterProvider) {
    instance.cartPresenter = cartPresenterProvider.get();
  }
}
