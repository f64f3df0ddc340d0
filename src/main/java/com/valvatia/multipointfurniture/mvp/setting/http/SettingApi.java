/*
 * Empty interface for the settings HTTP API; it declares no endpoints.
 */
package com.valvatia.multipointfurniture.mvp.setting.http;

public interface SettingApi {
}
