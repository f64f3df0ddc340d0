package com.valvatia.multipointfurniture.itemDecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvatia.multipointfurniture.util.ToolUtils;

/**
 * Spacing (dp) around the rows of a list. The bottom spacing goes under every row but the last;
 * after setBottomShow the last row also gets the top spacing below it.
 */
public class LinearSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int left;
    private int top;
    private int right;
    private int bottom;
    private boolean bottomShow;

    public LinearSpaceItemDecoration(int left, int top, int right, int bottom) {
        this.left = ToolUtils.dip2px(left);
        this.top = ToolUtils.dip2px(top);
        this.right = ToolUtils.dip2px(right);
        this.bottom = ToolUtils.dip2px(bottom);
    }

    public void setBottomShow() {
        bottomShow = true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = left;
        outRect.top = top;
        outRect.right = right;
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            outRect.bottom = bottomShow ? top : 0;
        } else {
            outRect.bottom = bottom;
        }
    }
}
