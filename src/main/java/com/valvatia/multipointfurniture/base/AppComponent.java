package com.valvatia.multipointfurniture.base;

import com.valvatia.networkrequest.manager.ApiInstance;

/**
 * Application-wide component; BaseComponent depends on it for the ApiInstance. Built by
 * DaggerAppComponent.
 */
public interface AppComponent {
    ApiInstance apiInstance();
}
