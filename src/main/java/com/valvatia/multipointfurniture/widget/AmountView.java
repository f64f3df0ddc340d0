/*
 * Inflates its − / number / + layout into itself and listens to the − and + buttons. amount is the
 * single source of the shown value, and refresh() copies it into the number text. amountMin starts
 * at 0.
 */
package com.valvatia.multipointfurniture.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvatia.multipointfurniture.R;

/**
 * 数量选择: − / number / +. The number never goes below the minimum; taps on − and + report the
 * new number through OnAmountNumberChange, setAmount and setAmountMin report nothing.
 */
public class AmountView extends LinearLayout implements View.OnClickListener {
    private int amount;
    private int amountMin;
    private TextView tv_amount_number;
    private OnAmountNumberChange onAmountNumberChange;

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_amount, this, true);
        tv_amount_number = findViewById(R.id.tv_amount_number);
        findViewById(R.id.tv_amount_minus).setOnClickListener(this);
        findViewById(R.id.tv_amount_plus).setOnClickListener(this);
        refresh();
    }

    public void setAmount(double amount) {
        // The cast truncates, so 2.9 becomes 2. The minimum is not enforced here, so a value below
        // amountMin is shown as given.
        this.amount = (int) amount;
        refresh();
    }

    public int getAmount() {
        return amount;
    }

    public void setAmountMin(int amountMin) {
        this.amountMin = amountMin;
        // Only raises the amount; an amount already at or above the new minimum is left alone.
        if (amount < amountMin) {
            amount = amountMin;
            refresh();
        }
    }

    public void setOnAmountNumberChange(OnAmountNumberChange onAmountNumberChange) {
        this.onAmountNumberChange = onAmountNumberChange;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_amount_minus) {
            // At the minimum the tap is ignored and the listener is not called.
            if (amount <= amountMin) {
                return;
            }
            amount--;
        } else {
            amount++;
        }
        refresh();
        // Called after the text is updated, so the listener sees the number already on screen.
        if (onAmountNumberChange != null) {
            onAmountNumberChange.change(amount);
        }
    }

    private void refresh() {
        tv_amount_number.setText(String.valueOf(amount));
    }

    public interface OnAmountNumberChange {
        void change(int number);
    }
}
