/*
 * Bottom-anchored dialog that lets the user choose between two pay options and reports the choice
 * when the pay text is tapped. The constructor inflates the layout and wires the listeners before
 * it positions the window, so the view fields are already set when setMoney or a click runs. The
 * radio group listener keeps payCode in step with the checked button. The pay text's click passes
 * the current payCode to the listener registered through setDialogClickListen.
 */
package com.valvatia.multipointfurniture.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.util.ToolUtils;

/**
 * 支付方式选择Dialog
 */

public class PayDialog extends Dialog {
    private RadioGroup rg_pay;

    private RadioButton rb_wechat;

    private RadioButton rb_alipay;

    private TextView tv_pay;

    /**
     * Starts at 2 without any check event, so getPayCode returns 2 if the user never touches the
     * radio group; the listener only ever writes 1 or 2.
     */
    private int payCode = 2;//1:微信  2:支付宝

    /**
     * Must be set through setDialogClickListen before the pay text is tapped, because the click
     * handler calls it without a null check.
     */
    private DialogClickListener dialogClickListener;
    private Context context;
    private LayoutInflater inflater;

    public PayDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initView();
        initLocation();
    }

    public void setDialogClickListen(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    public int getPayCode() {
        return payCode;
    }

    /**
     * The double becomes text by string concatenation, so 12.5 shows as "12.5" and 10 shows as
     * "10.0".
     */
    public void setMoney(double money) {
        if (tv_pay != null) {
            tv_pay.setText(String.format(context.getString(R.string.now_pay_), "" + money));
        }
    }

    /**
     * Passes the text through unchanged, so callers can supply their own formatting such as
     * "10.00".
     */
    public void setMoney(String money) {
        if (tv_pay != null) {
            tv_pay.setText(String.format(context.getString(R.string.now_pay_), money));
        }
    }

    private void initView() {
        View view = inflater.inflate(R.layout.dialog_pay, null);
        this.setContentView(view);
        rg_pay = view.findViewById(R.id.rg_pay);
        rb_wechat = view.findViewById(R.id.rb_wechat);
        rb_alipay = view.findViewById(R.id.rb_alipay);
        tv_pay = view.findViewById(R.id.tv_pay);
        initListener();
    }

    private void initListener() {
        rg_pay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Reads the group's current checked id rather than the checkedId argument; an id
                // matching neither button leaves payCode unchanged.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_wechat:
                        payCode = 1;
                        break;
                    case R.id.rb_alipay:
                        payCode = 2;
                        break;
                }
            }
        });

        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends payCode as it stands at tap time; the dialog does not dismiss itself here,
                // so closing it is left to the listener.
                dialogClickListener.onClick(payCode);
            }
        });
    }

    /**
     * Anchors the window to the bottom at the full ToolUtils.SCREEN_WIDTH read at construction,
     * with height wrapping the content, and lets a tap outside or the back key cancel it.
     */
    private void initLocation() {
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ToolUtils.SCREEN_WIDTH;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.alpha = 1.0f;
        window.setAttributes(wl);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
    }


    public interface DialogClickListener {
        void onClick(int payCode);
    }

}
