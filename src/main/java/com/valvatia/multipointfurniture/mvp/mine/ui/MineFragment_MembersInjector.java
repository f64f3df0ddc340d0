/*
 * Fills MineFragment's minePresenter from a Provider, either through injectMembers on an injector
 * instance or through the static injectMinePresenter. Each call asks the provider again, so
 * whether fragments share a presenter depends on the provider. injectMembers rejects a null
 * fragment, while the static helper does not check for null.
 */
package com.valvatia.multipointfurniture.mvp.mine.ui;

import com.valvatia.multipointfurniture.mvp.mine.presenter.MinePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineFragment_MembersInjector implements MembersInjector<MineFragment> {
  private final Provider<MinePresenter> minePresenterProvider;

  public MineFragment_MembersInjector(Provider<MinePresenter> minePresenterProvider) {
    assert minePresenterProvider != null;
    this.minePresenterProvider = minePresenterProvider;
  }

  public static MembersInjector<MineFragment> create(
      Provider<MinePresenter> minePresenterProvider) {
    return new MineFragment_MembersInjector(minePresenterProvider);
  }

  @Override
  public void injectMembers(MineFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.minePresenter = minePresenterProvider.get();
  }

  public static void injectMinePresenter(
      MineFragment instance, Provider<MinePresenter> minePresenterProvider) {
    instance.minePresenter = minePresenterProvider.get();
  }
}
