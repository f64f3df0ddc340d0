/*
 * Tests the settings screen: the version label and the update and rating links to the app store,
 * the cache size and clearing it, what a signed-out user sees, and logout from the Mine tab. Tests
 * that need a user call signInDemo first, and the others run signed out. assertStore holds the
 * shape both store intents must have: ACTION_VIEW on a market details URI for the app's package,
 * with FLAG_ACTIVITY_NEW_TASK set.
 */
package com.valvatia.multipointfurniture.mvp.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.config.BaseConfig;
import com.valvatia.multipointfurniture.base.manager.AppManager;
import com.valvatia.multipointfurniture.bean.UserInfoManager;
import com.valvatia.multipointfurniture.mvp.activity.MainActivity;
import com.valvatia.multipointfurniture.mvp.activity.WebActivity;
import com.valvatia.multipointfurniture.mvp.login.AccountCase;
import com.valvatia.multipointfurniture.mvp.setting.ui.SettingActivity;
import com.valvatia.networkrequest.instance.NetworkRetrofit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ch.ielse.view.SwitchView;

public class SettingActivityTest extends AccountCase {

    @Test
    public void showsANewerVersionAndOpensTheStoreForIt() {
        // The static versionName is set below the server's, and before the screen is built, so the
        // screen sees an older install when it starts.
        AppManager.versionName = "0.9.0";   // an older install than the server's
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The version label changes only once the server's answer arrives, hence the wait.
        waitUntil(() -> setting.getString(R.string.has_version_new_).equals(text(setting, R.id.tv_version)));
        click(setting, R.id.ll_version);
        assertStore(setting, shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void ratingOpensTheStore() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.ll_go_grade);
        assertStore(setting, shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void showsAndClearsTheCache() throws IOException {
        // A 3 KB file, 3 * 1024 zero bytes, in the app's cache dir makes the cache size something
        // other than 0B.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "account-test.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024]);
        }
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertNotEquals("0B", text(setting, R.id.tv_cache));

        click(setting, R.id.ll_clear_cache);
        // Clearing first shows a dialog; the test lets 1500 ms pass before waiting for the finish
        // toast.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        later(1500);
        waitUntil(() -> setting.getString(R.string.cache_finish).equals(toast()));
        assertFalse(cached.exists());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After clearing, the file is gone, the dialog closed and the label back to 0B.
        assertEquals("0B", text(setting, R.id.tv_cache));
    }

    @Test
    public void signedOutShowsNoPasswordOrLogoutAndOpensTheAgreement() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The label shows v followed by AppManager.versionName here rather than has_version_new_.
        assertEquals("v" + AppManager.versionName, text(setting, R.id.tv_version));
        // Signed out, both the change-password row and logout are hidden.
        assertEquals(View.GONE, setting.findViewById(R.id.ll_modify_password).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.tv_logout).getVisibility());

        SwitchView push = setting.findViewById(R.id.sw_message_push);
        boolean opened = push.isOpened();
        // A click flips the push switch whichever state it started in.
        click(setting, R.id.sw_message_push);
        assertEquals(!opened, push.isOpened());

        click(setting, R.id.ll_user_agreement);
        Intent agreement = shadowOf(setting).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(BaseConfig.USER_AGREEMENT_URL, agreement.getStringExtra("URL"));
    }

    @Test
    public void logsOutAndTheMineTabAsksToSignInAgain() {
        signInDemo();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        UserInfoManager user = UserInfoManager.getInstance();
        // The Mine tab showing the user's name confirms it loaded the signed-in user before
        // settings is opened.
        waitUntil(() -> text(main, R.id.tv_name).equals(user.getUserName()));
        ((TextView) main.getTitleBarView().getTitleRightLayout().getChildAt(0)).performClick();
        Intent toSetting = shadowOf(main).getNextStartedActivity();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, toSetting).setup().get();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.ll_modify_password).getVisibility());

        // Logout clears the user and resets the static userId to 0 and token to an empty string
        // right away, before any wait.
        click(setting, R.id.tv_logout);
        assertFalse(user.checkIsLogin());
        assertEquals(0, NetworkRetrofit.userId);
        assertEquals("", NetworkRetrofit.token);
        // The Mine tab, still alive below settings, switches its name label to login_register.
        waitUntil(() -> text(main, R.id.tv_name).equals(main.getString(R.string.login_register)));
        later(500);
        assertTrue(setting.isFinishing());
    }

    private static void assertStore(SettingActivity setting, Intent store) {
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + setting.getPackageName(), store.getDataString());
        // The flag check masks out NEW_TASK alone, so other flags may be set too.
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
