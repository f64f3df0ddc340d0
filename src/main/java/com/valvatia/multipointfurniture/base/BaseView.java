package com.valvatia.multipointfurniture.base;

/**
 * Base of every contract's view.
 */
public interface BaseView {
}
