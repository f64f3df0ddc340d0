/*
 * Centered dialog with confirm and cancel actions, built entirely in the constructor. initView
 * inflates the layout, finds the views, applies an optional title resource, registers this class
 * as the click handler and sizes the window. A cancel tap dismisses the dialog, while a confirm
 * tap only forwards to the OnConfirmClickListener, which decides whether to close it.
 */
package com.valvatia.multipointfurniture.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.util.ToolUtils;

/**
 * 确认/取消的Dialog
 */
public class SimpleYesNoDialog extends Dialog implements View.OnClickListener {

    private Context context;

    LayoutInflater inflater;
    /**
     * These views are assigned with findViewById in initView.
     */
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.cancel)
    TextView cancel;

    @BindView(R.id.dialog_title)
    TextView dialog_title;
    private OnConfirmClickListener onConfirmClickListener;
    private TextView dialog_title_remind;
    /**
     * String resource id passed to setText; the one-argument constructor leaves it at 0.
     */
    private int title;

    /**
     * Builds without a listener, so setOnConfirmClickListener must be called before confirm is
     * tapped, because onClick calls the listener without a null check.
     */
    public SimpleYesNoDialog(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initView();
    }

    /**
     * Title and listener are stored before initView, because initView reads title while building
     * the view.
     */
    public SimpleYesNoDialog(Context context, int title, OnConfirmClickListener onConfirmClickListener) {
        super(context, R.style.Dialog);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.title=title;
        this.onConfirmClickListener = onConfirmClickListener;
        initView();
    }

    /**
     * Works only after construction, since dialog_title_remind is found in initView.
     */
    public void setRemindHide(){
        if (dialog_title_remind!=null){
            dialog_title_remind.setVisibility(View.GONE);
        }
    }

    private void initView() {
        View view = inflater.inflate(R.layout.dialog_yesno_layout, null);
        setContentView(view);

        confirm = view.findViewById(R.id.confirm);
        cancel = view.findViewById(R.id.cancel);
        dialog_title_remind = view.findViewById(R.id.dialog_title_remind);
        dialog_title = view.findViewById(R.id.dialog_title);
        // 未传标题资源时保留布局中的默认标题
        if (title != 0) {
            dialog_title.setText(title);
        }
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Multiplying before dividing keeps the integer result close to four fifths: a width of
        // 1080 gives 864.
        lp.width = (ToolUtils.SCREEN_WIDTH * 4) / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Dismisses only when the dialog is showing.
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.confirm:
                // Confirm does not dismiss; the listener decides whether to close the dialog.
                onConfirmClickListener.onConfirmClick();
                break;
        }
    }

    public interface OnConfirmClickListener {
        void onConfirmClick();
    }
}
