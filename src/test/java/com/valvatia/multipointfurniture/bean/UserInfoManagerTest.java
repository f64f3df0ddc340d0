/*
 * Checks that a signed-in user survives a simulated process restart, in which the statics of
 * UserInfoManager and NetworkRetrofit are cleared and the application's onCreate runs again. After
 * the restart, request parameters carry the saved id and token only when asked, and the mine tab
 * shows the name and avatar. Logging out from settings then clears the token, resets the mine
 * tab's name text and finishes the settings screen.
 */
package com.valvatia.multipointfurniture.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.ServerTestCase;
import com.valvatia.multipointfurniture.mvp.activity.MainActivity;
import com.valvatia.multipointfurniture.mvp.login.model.LoginUserInfo;
import com.valvatia.multipointfurniture.mvp.mine.ui.MineFragment;
import com.valvatia.multipointfurniture.mvp.setting.ui.SettingActivity;
import com.valvatia.networkrequest.instance.NetworkRetrofit;
import com.valvatia.networkrequest.manager.ApiInstance;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.TreeMap;

public class UserInfoManagerTest extends ServerTestCase {

    @Test
    public void signedInUserSurvivesARestartUntilLogout() {
        // bind the singleton to this test's application, as in a process that saves and restarts
        ReflectionHelpers.setStaticField(UserInfoManager.class, "instance", null);
        // signInDemo logs in over HTTP and stores the result through the newly bound singleton, so
        // the saved state belongs to this test's application.
        LoginUserInfo user = signInDemo();
        restartProcess();

        // requests carry the restored login only when they ask for it
        Map<String, String> params = ApiInstance.getParameters(new TreeMap<>(), true);
        assertEquals(String.valueOf(user.getUserId()), params.get("userId"));
        assertEquals(user.getToken(), params.get("token"));
        // With flag false, getParameters adds nothing, so an empty map stays empty.
        assertTrue(ApiInstance.getParameters(new TreeMap<>(), false).isEmpty());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        View mine = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get().getView();
        TextView name = mine.findViewById(R.id.tv_name);
        assertEquals(user.getUsername(), name.getText().toString());
        // Glide clears the view when a load starts (no placeholder): a drawable is the loaded avatar
        ImageView head = mine.findViewById(R.id.iv_head);
        waitUntil(() -> head.getDrawable() != null);

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_logout).performClick();
        assertFalse(UserInfoManager.getInstance().checkIsLogin());
        // After logout, checkIsLogin is false, so getParameters leaves the token out of the map.
        assertNull(ApiInstance.getParameters(new TreeMap<>(), true).get("token"));
        waitUntil(() -> main.getString(R.string.login_register).equals(name.getText().toString()));
        // Half a second of looper time lets work that the logout posted with a delay run before
        // finishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(settings.isFinishing());
    }

    /** What a new process starts with: the statics are lost, then the application is created again. */
    private static void restartProcess() {
        // With the singleton and NetworkRetrofit's statics dropped, onCreate has only what was
        // stored outside memory to restore the login from.
        ReflectionHelpers.setStaticField(UserInfoManager.class, "instance", null);
        NetworkRetrofit.instance = null;
        NetworkRetrofit.userId = 0;
        NetworkRetrofit.token = "";
        NetworkRetrofit.SERVER_URL = "";
        // Clearing the log adapters means onCreate, run again, starts from no adapters, as a new
        // process would.
        Logger.clearLogAdapters();
        RuntimeEnvironment.getApplication().onCreate();
    }
}
