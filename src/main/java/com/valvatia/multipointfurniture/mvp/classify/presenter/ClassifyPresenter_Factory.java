/*
 * Supplies ClassifyPresenter instances to the injection graph, building each one from an
 * ApiInstance taken from the stored provider.
 */
package com.valvatia.multipointfurniture.mvp.classify.presenter;

import com.valvatia.networkrequest.manager.ApiInstance;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClassifyPresenter_Factory implements Factory<ClassifyPresenter> {
  private final Provider<ApiInstance> apiManagerProvider;

  public ClassifyPresenter_Factory(Provider<ApiInstance> apiManagerProvider) {
    // The assert only runs when the JVM has assertions enabled; otherwise a null provider fails
    // later inside get().
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public ClassifyPresenter get() {
    // Each call constructs a new presenter; no instance is cached here.
    return new ClassifyPresenter(apiManagerProvider.get());
  }

  public static Factory<ClassifyPresenter> create(Provider<ApiInstance> apiManagerProvider) {
    return new ClassifyPresenter_Factory(apiManagerProvider);
  }
}
