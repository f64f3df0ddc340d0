/*
 * Fills OrderDetailActivity's minePresenter field from a Provider, for the Dagger component that
 * initInjector builds and uses before calling attachView.
 */
package com.valvatia.multipointfurniture.mvp.mine.ui;

import com.valvatia.multipointfurniture.mvp.mine.presenter.MinePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderDetailActivity_MembersInjector
    implements MembersInjector<OrderDetailActivity> {
  private final Provider<MinePresenter> minePresenterProvider;

  public OrderDetailActivity_MembersInjector(Provider<MinePresenter> minePresenterProvider) {
    assert minePresenterProvider != null;
    this.minePresenterProvider = minePresenterProvider;
  }

  public static MembersInjector<OrderDetailActivity> create(
      Provider<MinePresenter> minePresenterProvider) {
    return new OrderDetailActivity_MembersInjector(minePresenterProvider);
  }

  @Override
  public void injectMembers(OrderDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.minePresenter = minePresenterProvider.get();
  }

  public static void injectMinePresenter(
      OrderDetailActivity instance, Provider<MinePresenter> minePresenterProvider) {
    instance.minePresenter = minePresenterProvider.get();
  }
}
