package com.valvatia.networkrequest.net;

import android.app.Activity;
import android.content.Context;

import com.orhanobut.logger.Logger;
import com.valvatia.networkrequest.view.ProgressDialog;

import rx.Subscriber;

/**
 * Shows a loading dialog while the request runs when built with a context alone. The (Context,
 * int) form and the no-argument form show none. Failures are logged; the callers toast them.
 */
public abstract class MySubscriber<T> extends Subscriber<T> {
    private Context context;
    private boolean showLoading;
    private ProgressDialog progressDialog;

    public MySubscriber() {
    }

    public MySubscriber(Context context) {
        this.context = context;
        this.showLoading = true;
    }

    public MySubscriber(Context context, int type) {
        this.context = context;
    }

    /**
     * Runs on the subscribing thread, the main thread for every loading request.
     */
    @Override
    public void onStart() {
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            progressDialog = new ProgressDialog(context);
            progressDialog.showProgressBar();
        }
    }

    @Override
    public void onCompleted() {
        dismissProgressDialog();
    }

    @Override
    public void onError(Throwable e) {
        dismissProgressDialog();
        Logger.e("onError:" + e.getMessage());
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.stopProgressBar();
        }
    }
}
