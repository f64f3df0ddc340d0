/*
 * Draws an accent-colored outline over the image while checked. setCheckState stores the flag and
 * invalidates the view, which makes onDraw run again and add or remove the frame.
 */
package com.valvatia.multipointfurniture.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.valvatia.multipointfurniture.R;

/**
 * ImageView that draws a frame around the image while checked.
 */
public class ImageViewCheckBox extends AppCompatImageView {
    private boolean checked;
    private Paint paint = new Paint();

    public ImageViewCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        paint.setStrokeWidth(getResources().getDimension(R.dimen.dp_3));
    }

    public void setCheckState(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so the frame goes on top of it.
        super.onDraw(canvas);
        if (checked) {
            // A stroke is centred on its path, so insetting by half the width keeps the whole
            // frame inside the view. For a width w, the rectangle runs from w/2 to size − w/2.
            float half = paint.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
        }
    }
}
