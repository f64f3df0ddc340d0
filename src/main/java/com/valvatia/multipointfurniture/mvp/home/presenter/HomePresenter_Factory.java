/*
 * Supplies HomePresenter instances to the dependency injector, building each one from the
 * ApiInstance that its provider returns.
 */
package com.valvatia.multipointfurniture.mvp.home.presenter;

import com.valvatia.networkrequest.manager.ApiInstance;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomePresenter_Factory implements Factory<HomePresenter> {
    private final Provider<ApiInstance> apiManagerProvider;

    public HomePresenter_Factory(Provider<ApiInstance> apiManagerProvider) {
        // The assert runs only when JVM assertions are enabled; otherwise a null provider fails
        // later, in get().
        assert apiManagerProvider != null;
        this.apiManagerProvider = apiManagerProvider;
    }

    @Override
    public HomePresenter get() {
        // Each call builds a new presenter, so the instances share no subscriptions and no view.
        return new HomePresenter(apiManagerProvider.get());
    }

    public static Factory<HomePresenter> create(Provider<ApiInstance> apiManagerProvider) {
        return new HomePresenter_Factory(apiManagerProvider);
    }
}
