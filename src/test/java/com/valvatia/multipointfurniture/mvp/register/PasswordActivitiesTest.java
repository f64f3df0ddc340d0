/*
 * Exercises the two password screens against the server: resetting a forgotten password from the
 * login screen with the SMS code, changing it from settings while signed in, and the check that
 * both new-password fields match. Each screen is built with Robolectric from the intent its parent
 * started, text is typed into its fields, and waitUntil holds the test until the server's answer
 * shows up as a toast. The server's demoMobile, demoPassword and lastSmsCode supply the account
 * and the code it sent.
 */
package com.valvatia.multipointfurniture.mvp.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.bean.UserInfoManager;
import com.valvatia.multipointfurniture.mvp.login.AccountCase;
import com.valvatia.multipointfurniture.mvp.login.ui.LoginActivity;
import com.valvatia.multipointfurniture.mvp.register.ui.ForgetPasswordActivity;
import com.valvatia.multipointfurniture.mvp.register.ui.ModifyPasswordActivity;
import com.valvatia.multipointfurniture.mvp.setting.ui.SettingActivity;
import com.valvatia.networkrequest.instance.NetworkRetrofit;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PasswordActivitiesTest extends AccountCase {

    @Test
    public void resetsAForgottenPasswordWithTheSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget_password);
        // The forgotten-password screen is built from the intent the login screen started, so it
        // gets whatever extras login put on it.
        Intent toForget = shadowOf(login).getNextStartedActivity();
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, toForget).setup().get();

        String mobile = server.demoMobile();
        type(forget, R.id.et_phone, mobile);
        click(forget, R.id.bt_verification_code);
        Button codeButton = forget.findViewById(R.id.bt_verification_code);
        // The code button disabling itself marks the request as sent, so the success toast is
        // checked only after that.
        waitUntil(() -> !codeButton.isEnabled());
        assertEquals(forget.getString(R.string.vericode_success), toast());

        Button save = forget.findViewById(R.id.bt_save);
        // The code is the last SMS code the server recorded for that number.
        type(forget, R.id.et_verification_code, server.lastSmsCode(mobile));
        type(forget, R.id.et_new_password, "renewed1");
        // Save stays disabled until the repeat field is filled as well.
        assertFalse(save.isEnabled());
        type(forget, R.id.et_password_again, "renewed1");
        assertTrue(save.isEnabled());
        click(forget, R.id.bt_save);
        waitUntil(() -> forget.getString(R.string.find_password_success).equals(toast()));
        // The screen closes some time after its success toast, so the test lets 500 ms pass before
        // checking that it is finishing.
        later(500);
        assertTrue(forget.isFinishing());
        // Resetting a password does not sign the user in.
        assertFalse(UserInfoManager.getInstance().checkIsLogin());
    }

    @Test
    public void changesThePasswordWhileSignedInAndKeepsTheNewToken() {
        signInDemo();
        // The token from before the change is kept to show that the server issues a new one.
        String oldToken = UserInfoManager.getInstance().getToken();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.ll_modify_password);
        Intent toModify = shadowOf(setting).getNextStartedActivity();
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, toModify).setup().get();

        Button save = modify.findViewById(R.id.bt_save);
        type(modify, R.id.et_old_password, server.demoPassword());
        type(modify, R.id.et_new_password, "changed1");
        assertFalse(save.isEnabled());
        type(modify, R.id.et_password_again, "changed1");
        assertTrue(save.isEnabled());
        click(modify, R.id.bt_save);
        waitUntil(() -> modify.getString(R.string.update_password_success).equals(toast()));

        UserInfoManager user = UserInfoManager.getInstance();
        assertTrue(user.checkIsLogin());
        assertNotEquals(oldToken, user.getToken());
        // Both the stored user and the static NetworkRetrofit.token must hold the new token.
        assertEquals(user.getToken(), NetworkRetrofit.token);
        // This screen closes after a longer delay than the reset screen, so 1000 ms pass here.
        later(1000);
        assertTrue(modify.isFinishing());
    }

    @Test
    public void theTwoNewPasswordsMustMatch() {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.et_phone, server.demoMobile());
        // The toast is read right after the click with no wait, so the mismatch is caught on the
        // device and the code need not be real.
        type(forget, R.id.et_verification_code, "123456");
        type(forget, R.id.et_new_password, "renewed1");
        type(forget, R.id.et_password_again, "renewed2");
        click(forget, R.id.bt_save);
        assertEquals(forget.getString(R.string.two_password_not_equals), toast());

        signInDemo();
        String token = UserInfoManager.getInstance().getToken();
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        type(modify, R.id.et_old_password, "old");
        type(modify, R.id.et_new_password, "changed1");
        // A single trailing space is enough to count as a mismatch; the unchanged token below
        // shows the password was not changed.
        type(modify, R.id.et_password_again, "changed1 ");
        click(modify, R.id.bt_save);
        assertEquals(modify.getString(R.string.two_password_not_equals), toast());
        assertEquals(token, UserInfoManager.getInstance().getToken());
    }
}
