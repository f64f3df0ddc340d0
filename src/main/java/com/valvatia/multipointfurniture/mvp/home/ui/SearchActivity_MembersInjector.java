/*
 * Supplies the search activity's homePresenter field from a provider. injectMembers refuses a null
 * activity, but the static injectHomePresenter skips that check.
 */
package com.valvatia.multipointfurniture.mvp.home.ui;

import com.valvatia.multipointfurniture.mvp.home.presenter.HomePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchActivity_MembersInjector implements MembersInjector<SearchActivity> {
  private final Provider<HomePresenter> homePresenterProvider;

  public SearchActivity_MembersInjector(Provider<HomePresenter> homePresenterProvider) {
    // Evaluated only when Java assertions are enabled.
    assert homePresenterProvider != null;
    this.homePresenterProvider = homePresenterProvider;
  }

  public static MembersInjector<SearchActivity> create(
      Provider<HomePresenter> homePresenterProvider) {
    return new SearchActivity_MembersInjector(homePresenterProvider);
  }

  @Override
  public void injectMembers(SearchActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether repeated injection yields the same presenter
    // depends on the provider's scope.
    instance.homePresenter = homePresenterProvider.get();
  }

  public static void injectHomePresenter(
      SearchActivity instance, Provider<HomePresenter> homePresenterProvider) {
    instance.homePresenter = homePresenterProvider.get();
  }
}
