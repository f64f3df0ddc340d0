/*
 * Wraps a styled Dialog that shows the dialog_progress layout. An optional message resource
 * replaces the layout's text, and two methods show and dismiss the dialog.
 */
package com.valvatia.networkrequest.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.valvatia.networkrequest.R;

/**
 * 加载中Dialog
 */
public class ProgressDialog extends Dialog {
    private TextView tv_context;

    /**
     * Shows the layout's own message.
     */
    public ProgressDialog(Context context) {
        super(context, R.style.progressDialog);
        setContentView(R.layout.dialog_progress);
        tv_context = findViewById(R.id.tv_context);
    }

    public ProgressDialog(Context context, int messageRes) {
        // Chaining to the one-argument constructor sets the content view first, so tv_context is
        // already found when setText runs.
        this(context);
        tv_context.setText(messageRes);
    }

    public void showProgressBar() {
        show();
    }

    /**
     * Safe to call when the dialog is not showing.
     */
    public void stopProgressBar() {
        if (isShowing()) {
            dismiss();
        }
    }
}
