/*
 * Runs the search screen's input handling: it focuses the search field shortly after setup and
 * opens or closes the soft keyboard as focus comes and goes. Tapping the root layout clears focus,
 * which closes the keyboard, and cancel finishes the screen. It takes the presenter the same way
 * HomeFragment does, but ignores every result.
 */
package com.valvatia.multipointfurniture.mvp.home.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.BaseActivity;
import com.valvatia.multipointfurniture.base.BaseApplication;
import com.valvatia.multipointfurniture.mvp.component.DaggerBaseComponent;
import com.valvatia.multipointfurniture.mvp.home.presenter.HomeContract;
import com.valvatia.multipointfurniture.mvp.home.presenter.HomePresenter;
import com.valvatia.multipointfurniture.util.ToolUtils;
import com.valvatia.multipointfurniture.widget.SearchEditText;

import java.util.List;

import javax.inject.Inject;

public class SearchActivity extends BaseActivity implements HomeContract.View {
    @Inject
    HomePresenter homePresenter;
    @BindView(R.id.ll_root)
    LinearLayout ll_root;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.et_search)
    SearchEditText et_search;

    @Override
    protected void initData() {

    }

    @Override
    protected void refreshData() {

    }

    @Override
    public void initInjector() {
        // homePresenter is null until inject runs, so attachView must follow it.
        DaggerBaseComponent.builder()
                .appComponent(((BaseApplication) getApplication()).getAppComponent())
                .build().inject(this);
        homePresenter.attachView(this);
    }

    @Override
    public void initCustomerUI() {
        initBodyViewNoTile(R.layout.activity_search);
    }

    @Override
    public void initOther() {
        // Focus is requested from the view's message queue 50 ms later rather than inside
        // initOther itself.
        et_search.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_search.requestFocus();
            }
        }, 50);
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Passes the event to the widget's own onFocusChange first; then gaining focus
                // opens the keyboard and losing it closes it.
                et_search.onFocusChange(view, b);
                if (b) {
                    ToolUtils.openKeyboard(SearchActivity.this);
                } else {
                    ToolUtils.closeKeyboard(SearchActivity.this);
                }
            }
        });
    }

    @OnClick(R.id.tv_cancel)
    public void tv_cancel() {
        finishActivity();
    }

    @OnClick(R.id.ll_root)
    public void root() {
        // Clearing focus fires the focus listener, which closes the keyboard.
        et_search.clearFocus();
    }

    /**
     * Presenter results are not used on this screen.
     */
    @Override
    public <T> void toEntity(T entity, int type, int... refreshType) {

    }

    @Override
    public <T> void toList(List<T> list, int type, int... refreshType) {

    }

    @Override
    public void nextStep(int type) {

    }

    @Override
    protected void onDestroy() {
        // Detaches so the presenter stops calling back into a destroyed activity.
        if (homePresenter != null) {
            homePresenter.detachView();
        }
        super.onDestroy();
    }
}
