/*
 * Sets OrderFragment's package-private minePresenter field from a MinePresenter Provider, either
 * on a given instance through injectMembers or through the static injectMinePresenter helper.
 */
package com.valvatia.multipointfurniture.mvp.mine.ui;

import com.valvatia.multipointfurniture.mvp.mine.presenter.MinePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderFragment_MembersInjector implements MembersInjector<OrderFragment> {
  private final Provider<MinePresenter> minePresenterProvider;

  public OrderFragment_MembersInjector(Provider<MinePresenter> minePresenterProvider) {
    assert minePresenterProvider != null;
    this.minePresenterProvider = minePresenterProvider;
  }

  public static MembersInjector<OrderFragment> create(
      Provider<MinePresenter> minePresenterProvider) {
    return new OrderFragment_MembersInjector(minePresenterProvider);
  }

  @Override
  public void injectMembers(OrderFragment instance) {
    if (instance == null) {
      // A null instance fails at once instead of being skipped.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every call takes a value from the provider, and the provider's scope decides whether that is
    // a new or shared presenter.
    instance.minePresenter = minePresenterProvider.get();
  }

  public static void injectMinePresenter(
      OrderFragment instance, Provider<MinePresenter> minePresenterProvider) {
    instance.minePresenter = minePresenterProvider.get();
  }
}
