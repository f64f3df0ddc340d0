/*
 * Builds a SettingPresent for dependency injection, passing the ApiInstance that its provider
 * returns.
 */
package com.valvatia.multipointfurniture.mvp.setting.presenter;

import com.valvatia.networkrequest.manager.ApiInstance;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingPresent_Factory implements Factory<SettingPresent> {
  /**
   * Queried once per get(), so whether presenters share an ApiInstance depends on this provider.
   */
  private final Provider<ApiInstance> apiManagerProvider;

  public SettingPresent_Factory(Provider<ApiInstance> apiManagerProvider) {
    // This check runs only when Java assertions are enabled; otherwise a null provider fails
    // later, at the first get().
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
  }

  @Override
  public SettingPresent get() {
    // Each call builds a new SettingPresent; nothing is cached here.
    return new SettingPresent(apiManagerProvider.get());
  }

  /**
   * Static entry point that the injection component uses instead of calling the constructor
   * directly.
   */
  public static Factory<SettingPresent> create(Provider<ApiInstance> apiManagerProvider) {
    return new SettingPresent_Factory(apiManagerProvider);
  }
}
