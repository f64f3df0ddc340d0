// Small stand-in for the outside library SmartRefreshLayout, written here from the app's calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Hosts one content view (its first child, e.g. a RecyclerView). Pulling down at the top of the
 * content past the header bar's height refreshes; pulling up at the end of the content, or
 * scrolling a RecyclerView to its end, loads more (while enabled and not marked as having no more
 * data). The content stays moved aside, showing a text bar, until finishRefresh/finishLoadmore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int barHeight;
    private final int touchSlop;
    private View content;
    private TextView header;
    private TextView footer;
    private OnRefreshListener onRefreshListener;
    private OnLoadmoreListener onLoadmoreListener;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private boolean pullingDown;
    private boolean pullingUp;
    private float downX;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = (int) (50 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        header = addBar(Gravity.TOP);
        footer = addBar(Gravity.BOTTOM);
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1) && enableLoadmore && !noMoreData
                            && !loading && !refreshing) {
                        startLoadmore();
                    }
                }
            });
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        onLoadmoreListener = listener;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void finishRefresh() {
        if (refreshing) {
            refreshing = false;
            moveTo(0);
        }
    }

    @Override
    public void finishLoadmore() {
        if (loading) {
            loading = false;
            moveTo(0);
        }
    }

    /**
     * Ends loading and stops further load-more until resetNoMoreData.
     */
    @Override
    public void finishLoadmoreWithNoMoreData() {
        noMoreData = true;
        finishLoadmore();
    }

    @Override
    public void resetNoMoreData() {
        noMoreData = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                return startPull(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullingDown || pullingUp || startPull(ev)) {
                    // Half the finger's way, towards the side being pulled only.
                    float offset = (ev.getY() - downY) / 2;
                    moveTo(pullingDown ? Math.max(0, offset) : Math.min(0, offset));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                break;
        }
        return true;
    }

    private boolean startPull(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (refreshing || loading || Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
            return false;
        }
        if (dy > 0 && !content.canScrollVertically(-1)) {
            pullingDown = true;
        } else if (dy < 0 && enableLoadmore && !content.canScrollVertically(1)) {
            pullingUp = true;
        } else {
            return false;
        }
        downY = ev.getY();
        return true;
    }

    private void release() {
        boolean down = pullingDown;
        boolean up = pullingUp;
        pullingDown = false;
        pullingUp = false;
        float offset = content.getTranslationY();
        if (down && offset >= barHeight) {
            refreshing = true;
            moveTo(barHeight);
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh(this);
            }
        } else if (up && -offset >= barHeight && !noMoreData) {
            startLoadmore();
        } else if (down || up) {
            moveTo(0);
        }
    }

    private void startLoadmore() {
        loading = true;
        moveTo(-barHeight);
        if (onLoadmoreListener != null) {
            onLoadmoreListener.onLoadmore(this);
        }
    }

    /**
     * Moves the content by offset pixels and shows the bar that the move uncovers.
     */
    private void moveTo(float offset) {
        // Positions change at once here, while the library's SmartRefreshLayout animates the
        // content and bars between offsets.
        content.setTranslationY(offset);
        header.setTranslationY(offset - barHeight);
        footer.setTranslationY(offset + barHeight);
        header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        footer.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        if (refreshing) {
            header.setText("正在刷新…");
        } else {
            header.setText(offset >= barHeight ? "释放立即刷新" : "下拉刷新");
        }
        if (noMoreData) {
            footer.setText("没有更多数据了");
        } else if (loading) {
            footer.setText("正在加载…");
        } else {
            footer.setText(-offset >= barHeight ? "释放立即加载" : "上拉加载更多");
        }
    }

    private TextView addBar(int gravity) {
        TextView bar = new TextView(getContext());
        bar.setGravity(Gravity.CENTER);
        bar.setTextColor(Color.DKGRAY);
        bar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bar.setVisibility(INVISIBLE);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, gravity));
        return bar;
    }
}
