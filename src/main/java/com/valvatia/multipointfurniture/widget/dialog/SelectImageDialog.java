/*
 * Builds a bottom-anchored dialog with camera, album and cancel buttons, sized to the full screen
 * width with wrap-content height and animated with the AnimBottom style. Every tap dismisses it
 * first, and then only camera and album taps are handed to the listener given at construction.
 */
package com.valvatia.multipointfurniture.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.util.ToolUtils;

/**
 * 选择头像Dialog: take a photo, choose from the album, or cancel. The dialog closes on every
 * button; the listener gets the taps on tv_camera and tv_album.
 */
public class SelectImageDialog extends Dialog implements View.OnClickListener {
    private View.OnClickListener listener;

    public SelectImageDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.Dialog);
        this.listener = listener;
        setContentView(R.layout.dialog_select_image);
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_album).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);

        Window window = getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        // ToolUtils.SCREEN_WIDTH is read once, here, so the dialog keeps whatever width the field
        // held when it was built.
        wl.width = ToolUtils.SCREEN_WIDTH;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, so the listener always acts with the
        // dialog already closed; a tap on tv_cancel only dismisses.
        dismiss();
        if (v.getId() != R.id.tv_cancel) {
            listener.onClick(v);
        }
    }
}
