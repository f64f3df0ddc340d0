/*
 * Robolectric tests of the login screen against the test server's demo account. The first test
 * reaches login from the mine tab and checks everything a successful login leaves behind: the
 * toast, RESULT_OK, the signed-in user copied into NetworkRetrofit, and the user's name on the
 * mine tab. The second checks the order in which the checks refuse bad input, and then the
 * server's refusal of an unregistered number. Typing and clicking go through AccountCase, which
 * idles the looper after each click.
 */
package com.valvatia.multipointfurniture.mvp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.bean.UserInfoManager;
import com.valvatia.multipointfurniture.mvp.activity.MainActivity;
import com.valvatia.multipointfurniture.mvp.login.ui.LoginActivity;
import com.valvatia.networkrequest.instance.NetworkRetrofit;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AccountCase {

    @Test
    public void signsInFromTheMineTabAndTheMineTabShowsTheUser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        // While signed out, the name field offers login or registration.
        assertEquals(main.getString(R.string.login_register), text(main, R.id.tv_name));
        click(main, R.id.iv_head);
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();

        // The demo account's phone number and password come from the test server.
        type(login, R.id.et_phone, server.demoMobile());
        type(login, R.id.et_password, server.demoPassword());
        click(login, R.id.bt_login);

        waitUntil(login::isFinishing);
        assertEquals(login.getString(R.string.login_success), toast());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        UserInfoManager user = UserInfoManager.getInstance();
        assertTrue(user.checkIsLogin());
        // The network layer keeps its own copy of the user id and token for later requests.
        assertEquals(user.getUserId(), NetworkRetrofit.userId);
        assertEquals(user.getToken(), NetworkRetrofit.token);
        // The mine tab updates asynchronously, so the test waits for the user's name.
        waitUntil(() -> text(main, R.id.tv_name).equals(user.getUserName()));
    }

    @Test
    public void refusesAMissingOrShortPhoneAMissingPasswordAndAnUnknownPhone() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The checks run in order. An empty phone is refused first, then a phone of ten digits,
        // then a correct phone with no password.
        click(login, R.id.bt_login);
        assertEquals(login.getString(R.string.phone_null), toast());
        type(login, R.id.et_phone, "1380013800");
        click(login, R.id.bt_login);
        assertEquals(login.getString(R.string.phone_error), toast());
        type(login, R.id.et_phone, server.demoMobile());
        click(login, R.id.bt_login);
        assertEquals(login.getString(R.string.password_null), toast());

        // freshMobile gives a number no one registered in this run, so the server refuses it. The
        // refusal must not close the screen or sign anyone in.
        type(login, R.id.et_phone, freshMobile());
        type(login, R.id.et_password, "secret");
        click(login, R.id.bt_login);
        waitUntil(() -> "该手机号未注册".equals(toast()));
        assertFalse(login.isFinishing());
        assertFalse(UserInfoManager.getInstance().checkIsLogin());
    }
}
