/*
 * Dagger members injector for MineInfoActivity. It holds a MinePresenter provider and writes a
 * fresh get() result into the activity's minePresenter field, either through injectMembers or
 * through the static injectMinePresenter.
 */
package com.valvatia.multipointfurniture.mvp.mine.ui;

import com.valvatia.multipointfurniture.mvp.mine.presenter.MinePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineInfoActivity_MembersInjector implements MembersInjector<MineInfoActivity> {
  private final Provider<MinePresenter> minePresenterProvider;

  public MineInfoActivity_MembersInjector(Provider<MinePresenter> minePresenterProvider) {
    assert minePresenterProvider != null;
    this.minePresenterProvider = minePresenterProvider;
  }

  public static MembersInjector<MineInfoActivity> create(
      Provider<MinePresenter> minePresenterProvider) {
    return new MineInfoActivity_MembersInjector(minePresenterProvider);
  }

  @Override
  public void injectMembers(MineInfoActivity instance) {
    // A null target fails at once, before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.minePresenter = minePresenterProvider.get();
  }

  public static void injectMinePresenter(
      MineInfoActivity instance, Provider<MinePresenter> minePresenterProvider) {
    // Unlike injectMembers, this does not check the instance for null.
    instance.minePresenter = minePresenterProvider.get();
  }
}
