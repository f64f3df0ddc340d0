package com.valvatia.multipointfurniture.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.manager.AppManager;
import com.valvatia.multipointfurniture.widget.TitleBarLayout;

/**
 * Base of the screens. onCreate runs initInjector, initCustomerUI, initOther and initData in that
 * order; the layout is set and bound by one of the initUI forms (or initBodyViewNoTile) in the
 * first two. refreshData runs each time the screen comes back to the front.
 */
public abstract class BaseActivity extends AppCompatActivity implements TitleBarLayout.OnBackBtnClickListener,
        TitleBarLayout.OnRightBtnClickListener {
    private TitleBarLayout titleBarLayout;
    private boolean firstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        initInjector();
        initCustomerUI();
        initOther();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            // 回到前台刷新
            refreshData();
        }
    }

    public abstract void initInjector();

    public abstract void initCustomerUI();

    public abstract void initOther();

    protected abstract void initData();

    protected abstract void refreshData();

    /**
     * Without a title.
     */
    public void initUI(int layoutRes) {
        initUI(0, layoutRes);
    }

    /**
     * Title bar above the body; the views are bound here, before initOther.
     */
    public void initUI(int titleRes, int layoutRes) {
        setContentView(R.layout.activity_base);
        titleBarLayout = findViewById(R.id.title_bar);
        FrameLayout body = findViewById(R.id.fl_body);
        LayoutInflater.from(this).inflate(layoutRes, body, true);
        if (titleRes != 0) {
            titleBarLayout.setTitleText(titleRes);
        }
        titleBarLayout.setOnBackBtnClickListener(this);
        titleBarLayout.setOnRightBtnClickListener(this);
        ButterKnife.bind(this);
    }

    public void initUI(int titleRes, int layoutRes, int[] rightMenu) {
        initUI(titleRes, layoutRes);
        titleBarLayout.resetTitleRightMenu(rightMenu);
    }

    /**
     * Without the title bar.
     */
    public void initBodyViewNoTile(int layoutRes) {
        setContentView(layoutRes);
        ButterKnife.bind(this);
    }

    public TitleBarLayout getTitleBarView() {
        return titleBarLayout;
    }

    @Override
    public void onBackClick(View sender) {
        finishActivity();
    }

    @Override
    public void rightClick(int position) {
    }

    public void finishActivity() {
        finish();
    }

    /**
     * Leaves the activity stack at once, so the screen below is on top when it resumes.
     */
    @Override
    public void finish() {
        AppManager.removeActivity(this);
        super.finish();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        AppManager.removeActivity(this);
        super.onDestroy();
    }
}
