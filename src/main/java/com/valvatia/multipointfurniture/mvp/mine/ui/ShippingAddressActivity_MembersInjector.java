/*
 * Fills the injected minePresenter field of a ShippingAddressActivity from a Provider of
 * MinePresenter. It can write that package-visible field because it sits in the same package.
 * injectMembers rejects a null activity with a NullPointerException, while the static
 * injectMinePresenter does the same assignment without that check.
 */
package com.valvatia.multipointfurniture.mvp.mine.ui;

import com.valvatia.multipointfurniture.mvp.mine.presenter.MinePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShippingAddressActivity_MembersInjector implements MembersInjector<ShippingAddressActivity> {
  private final Provider<MinePresenter> minePresenterProvider;

  public ShippingAddressActivity_MembersInjector(Provider<MinePresenter> minePresenterProvider) {  
    // The assert runs only when assertions are enabled, so otherwise a null provider is accepted
    // here.
    assert minePresenterProvider != null;
    this.minePresenterProvider = minePresenterProvider;
  }

  public static MembersInjector<ShippingAddressActivity> create(Provider<MinePresenter> minePresenterProvider) {  
      return new ShippingAddressActivity_MembersInjector(minePresenterProvider);
  }



  @Override
  public void injectMembers(ShippingAddressActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again for each injection, so whether activities share a presenter
    // depends on how that provider is scoped.
    instance.minePresenter = minePresenterProvider.get();
  }

  public static void injectMinePresenter(ShippingAddressActivity instance, Provider<MinePresenter> minePresenterProvider) {
    instance.minePresenter = minePresenterProvider.get();
  }
}
