/*
 * A Dagger members injector that sets the classifyPresenter field of OneCommodityActivity from a
 * Provider.
 */
package com.valvatia.multipointfurniture.mvp.classify.ui;

import com.valvatia.multipointfurniture.mvp.classify.presenter.ClassifyPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OneCommodityActivity_MembersInjector implements MembersInjector<OneCommodityActivity> {
  /**
   * Called once for each injection, so the binding's scope decides whether the presenter is
   * shared.
   */
  private final Provider<ClassifyPresenter> classifyPresenterProvider;

  public OneCommodityActivity_MembersInjector(Provider<ClassifyPresenter> classifyPresenterProvider) {  
    assert classifyPresenterProvider != null;
    this.classifyPresenterProvider = classifyPresenterProvider;
  }

  public static MembersInjector<OneCommodityActivity> create(Provider<ClassifyPresenter> classifyPresenterProvider) {  
      return new OneCommodityActivity_MembersInjector(classifyPresenterProvider);
  }

  @Override
  public void injectMembers(OneCommodityActivity instance) {  
    // Rejects null with an explicit exception instead of failing later on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.classifyPresenter = classifyPresenterProvider.get();
  }

  /**
   * The static form sets the field directly and skips the null check on the instance.
   */
  public static void injectClassifyPresenter(OneCommodityActivity instance, Provider<ClassifyPresenter> classifyPresenterProvider) {
    instance.classifyPresenter = classifyPresenterProvider.get();
  }
}
