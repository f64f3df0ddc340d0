package com.valvatia.multipointfurniture.base;

import com.valvatia.networkrequest.manager.ApiInstance;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Provides one ApiInstance for the whole application: the provider creates it on the first get()
 * and returns the same instance afterwards.
 */
public final class DaggerAppComponent implements AppComponent {
    private Provider<ApiInstance> apiInstanceProvider;

    private DaggerAppComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.apiInstanceProvider = DoubleCheck.provider(new DaggerAppComponent.ApiInstanceProvider());
    }

    @Override
    public ApiInstance apiInstance() {
        return apiInstanceProvider.get();
    }

    public static final class Builder {
        private Builder() {
        }

        public AppComponent build() {
            return new DaggerAppComponent(this);
        }
    }

    /**
     * Creates a new ApiInstance on every get(); DoubleCheck keeps the first one.
     */
    private static class ApiInstanceProvider implements Provider<ApiInstance> {
        @Override
        public ApiInstance get() {
            return new ApiInstance();
        }
    }
}
