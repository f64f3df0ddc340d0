package com.valvatia.multipointfurniture.base;

import android.support.annotation.NonNull;

/**
 * Base of every contract's presenter.
 */
public interface BasePresenter<V> {
    void attachView(@NonNull V view);

    void detachView();
}
