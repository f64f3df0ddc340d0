/*
 * Builds MinePresenter instances for Dagger. Each get() pulls an ApiInstance from the stored
 * provider and passes it to the constructor, so every call yields a new presenter.
 */
package com.valvatia.multipointfurniture.mvp.mine.presenter;

import com.valvatia.networkrequest.manager.ApiInstance;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MinePresenter_Factory implements Factory<MinePresenter> {
    private final Provider<ApiInstance> apiManagerProvider;

    public MinePresenter_Factory(Provider<ApiInstance> apiManagerProvider) {
        assert apiManagerProvider != null;
        this.apiManagerProvider = apiManagerProvider;
    }

    @Override
    public MinePresenter get() {
        // No instance is cached; two get() calls return two separate presenters with their own
        // subscriptions.
        return new MinePresenter(apiManagerProvider.get());
    }

    public static Factory<MinePresenter> create(Provider<ApiInstance> apiManagerProvider) {
        return new MinePresenter_Factory(apiManagerProvider);
    }
}
