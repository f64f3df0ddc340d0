/*
 * Sets the classifyPresenter field of a ClassifyFragment from a ClassifyPresenter provider; the
 * fragment calls this through its component in initInjector before attaching itself as the
 * presenter's view.
 */
package com.valvatia.multipointfurniture.mvp.classify.ui;

import com.valvatia.multipointfurniture.mvp.classify.presenter.ClassifyPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClassifyFragment_MembersInjector
    implements MembersInjector<ClassifyFragment> {
  private final Provider<ClassifyPresenter> classifyPresenterProvider;

  public ClassifyFragment_MembersInjector(Provider<ClassifyPresenter> classifyPresenterProvider) {
    assert classifyPresenterProvider != null;
    this.classifyPresenterProvider = classifyPresenterProvider;
  }

  public static MembersInjector<ClassifyFragment> create(
      Provider<ClassifyPresenter> classifyPresenterProvider) {
    return new ClassifyFragment_MembersInjector(classifyPresenterProvider);
  }

  @Override
  public void injectMembers(ClassifyFragment instance) {
    // A null fragment is rejected with an explicit exception before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider again, so whether fragments share one presenter depends on
    // the provider's scope.
    instance.classifyPresenter = classifyPresenterProvider.get();
  }

  /**
   * Static form of the same field assignment for a single fragment, with no null check on the
   * instance.
   */
  public static void injectClassifyPresenter(
      ClassifyFragment instance, Provider<ClassifyPresenter> classifyPresenterProvider) {
    instance.classifyPresenter = classifyPresenterProvider.get();
  }
}
