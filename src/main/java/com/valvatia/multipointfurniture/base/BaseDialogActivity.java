package com.valvatia.multipointfurniture.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.valvatia.multipointfurniture.base.manager.AppManager;

/**
 * Base of the screens shown as a sheet at the bottom over the previous screen. onCreate runs
 * initInjector, initCustomerUI and initOther in that order.
 */
public abstract class BaseDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        initInjector();
        initCustomerUI();
        initOther();
    }

    public abstract void initInjector();

    public abstract void initCustomerUI();

    public abstract void initOther();

    /**
     * The layout fills the width at the bottom of the screen; the views are bound here.
     */
    public void initUI(int layoutRes) {
        setContentView(layoutRes);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        ButterKnife.bind(this);
    }

    public void finishActivity() {
        finish();
    }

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
