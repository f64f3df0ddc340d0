package com.valvatia.multipointfurniture.mvp.mine.ui;

import android.widget.TextView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.BaseActivity;
import com.valvatia.multipointfurniture.base.manager.AppManager;

/**
 * 关于我们: the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    public void initInjector() {
    }

    @Override
    public void initCustomerUI() {
        initUI(R.string.about, R.layout.activity_about);
    }

    @Override
    public void initOther() {
        // Shown as on the settings screen, "v" followed by the version name.
        ((TextView) findViewById(R.id.tv_version)).setText("v" + AppManager.versionName);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void refreshData() {
    }
}
