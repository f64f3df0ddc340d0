/*
 * Fills the activity's minePresenter field from a Provider. injectMembers throws for a null
 * activity, then assigns minePresenterProvider.get() to the field. create and the constructor only
 * store the provider. injectMinePresenter makes the same assignment for a given provider without
 * the null check.
 */
package com.valvatia.multipointfurniture.mvp.mine.ui;

import com.valvatia.multipointfurniture.mvp.mine.presenter.MinePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddModifyAddressActivity_MembersInjector
    implements MembersInjector<AddModifyAddressActivity> {
  private final Provider<MinePresenter> minePresenterProvider;

  public AddModifyAddressActivity_MembersInjector(Provider<MinePresenter> minePresenterProvider) {
    assert minePresenterProvider != null;
    this.minePresenterProvider = minePresenterProvider;
  }

  public static MembersInjector<AddModifyAddressActivity> create(
      Provider<MinePresenter> minePresenterProvider) {
    return new AddModifyAddressActivity_MembersInjector(minePresenterProvider);
  }

  @Override
  public void injectMembers(AddModifyAddressActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.minePresenter = minePresenterProvider.get();
  }

  public static void injectMinePresenter(
      AddModifyAddressActivity instance, Provider<MinePresenter> minePresenterProvider) {
    instance.minePresenter = minePresenterProvider.get();
  }
}
