/*
 * Serializable settings model with no fields, so instances carry no data.
 */
package com.valvatia.multipointfurniture.mvp.setting.model;

import java.io.Serializable;

public class VersionEntity implements Serializable {
}
