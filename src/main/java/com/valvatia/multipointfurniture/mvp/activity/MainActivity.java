/*
 * Wires the bottom radio group to showFragment, which keeps currentFragment in step with the
 * checked tab and resets the title bar menu. refreshData passes the foreground refresh from
 * BaseActivity on to whichever fragment is current. All three fragments are created in initOther,
 * but each is attached only when its tab is first chosen.
 */
package com.valvatia.multipointfurniture.mvp.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.BaseActivity;
import com.valvatia.multipointfurniture.base.BaseApplication;
import com.valvatia.multipointfurniture.mvp.classify.ui.ClassifyFragment;
import com.valvatia.multipointfurniture.mvp.component.DaggerBaseComponent;
import com.valvatia.multipointfurniture.mvp.home.ui.HomeFragment;
import com.valvatia.multipointfurniture.mvp.mine.ui.MineFragment;
import com.valvatia.multipointfurniture.mvp.setting.ui.SettingActivity;

/**
 * 主页: the home, classify and mine tabs share one container and are switched by hide/show. The
 * title bar's right-hand menu opens the settings while the mine tab is shown.
 */
public class MainActivity extends BaseActivity {
    private HomeFragment homeFragment;
    private ClassifyFragment classifyFragment;
    private MineFragment mineFragment;
    private Fragment currentFragment;

    @Override
    public void initInjector() {
        // Runs first in BaseActivity.onCreate, using the AppComponent that BaseApplication built
        // at startup.
        DaggerBaseComponent.builder()
                .appComponent(((BaseApplication) getApplication()).getAppComponent())
                .build()
                .inject(this);
    }

    @Override
    public void initCustomerUI() {
        initUI(R.string.app_name, R.layout.activity_main);
        getTitleBarView().setLeftHide();
    }

    @Override
    public void initOther() {
        homeFragment = new HomeFragment();
        classifyFragment = new ClassifyFragment();
        mineFragment = new MineFragment();
        RadioGroup rg_main_tab = findViewById(R.id.rg_main_tab);
        rg_main_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_home:
                        showFragment(homeFragment);
                        break;
                    case R.id.rb_classify:
                        showFragment(classifyFragment);
                        break;
                    case R.id.rb_mine:
                        showFragment(mineFragment);
                        break;
                }
            }
        });
        // Checking the home tab fires the listener, so the home fragment is added during onCreate;
        // the listener must be set before this call.
        rg_main_tab.check(R.id.rb_home);
    }

    @Override
    protected void initData() {
    }

    /**
     * A fragment is added the first time its tab is chosen and loads then; later it is shown again
     * and asked to load what is still missing.
     */
    private void showFragment(Fragment fragment) {
        // RadioGroup.check reports the same tab twice.
        if (fragment == currentFragment) {
            // The early return also skips the menu reset and the refresh when the tab already
            // shown is picked again.
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        boolean added = fragment.isAdded();
        if (added) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_main_content, fragment);
        }
        // commitNow applies the hide and the add or show at once, so fragment state is settled
        // before the menu change and refresh below.
        transaction.commitNow();
        currentFragment = fragment;
        if (fragment == mineFragment) {
            // The mine tab gets the settings entry; the other tabs call the form with no entry.
            getTitleBarView().resetTitleRightMenu(R.string.setting);
        } else {
            getTitleBarView().resetTitleRightMenu();
        }
        if (added) {
            // A newly added fragment loads through BaseFragment's initData in onCreateView, so
            // only a reshown fragment is refreshed here.
            refreshData();
        }
    }

    @Override
    protected void refreshData() {
        // Anything else goes to mineFragment; home is checked in initOther, so currentFragment is
        // already set by the time onResume can call this.
        if (currentFragment == homeFragment) {
            homeFragment.refreshData();
        } else if (currentFragment == classifyFragment) {
            classifyFragment.refreshData();
        } else {
            mineFragment.refreshData();
        }
    }

    @Override
    public void rightClick(int position) {
        // position is ignored: any right-hand menu click opens the settings screen.
        startActivity(new Intent(this, SettingActivity.class));
    }
}
