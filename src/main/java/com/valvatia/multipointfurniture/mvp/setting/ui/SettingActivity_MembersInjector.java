/*
 * Assigns SettingActivity's injected presenter from a SettingPresent provider. injectMembers
 * rejects a null activity, while the static injectSettingPresent sets the same field without that
 * check.
 */
package com.valvatia.multipointfurniture.mvp.setting.ui;

import com.valvatia.multipointfurniture.mvp.setting.presenter.SettingPresent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingActivity_MembersInjector implements MembersInjector<SettingActivity> {
  private final Provider<SettingPresent> settingPresentProvider;

  public SettingActivity_MembersInjector(Provider<SettingPresent> settingPresentProvider) {
    // This check runs only when Java assertions are enabled.
    assert settingPresentProvider != null;
    this.settingPresentProvider = settingPresentProvider;
  }

  public static MembersInjector<SettingActivity> create(
      Provider<SettingPresent> settingPresentProvider) {
    return new SettingActivity_MembersInjector(settingPresentProvider);
  }

  @Override
  public void injectMembers(SettingActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct assignment; this works because the field is package-private and this class is in the
    // same package.
    instance.settingPresent = settingPresentProvider.get();
  }

  public static void injectSettingPresent(
      SettingActivity instance, Provider<SettingPresent> settingPresentProvider) {
    instance.settingPresent = settingPresentProvider.get();
  }
}
