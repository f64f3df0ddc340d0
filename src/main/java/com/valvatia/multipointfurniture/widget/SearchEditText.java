package com.valvatia.multipointfurniture.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.View;

/**
 * 搜索输入框: places the cursor after the text when it gains focus.
 */
public class SearchEditText extends AppCompatEditText implements View.OnFocusChangeListener {
    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A view holds only one focus listener, so another setOnFocusChangeListener call would
        // replace this cursor behaviour.
        setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Moves the cursor to the end, so typing appends to the existing query.
            setSelection(getText().length());
        }
    }
}
