/*
 * Tests sign-up: the register screen opened for a result from login, its link to the user
 * agreement, the SMS code step with its 60-second countdown, and the signed-in state on success,
 * after which login closes too. A second test checks the local eleven-digit phone rule and that a
 * wrong code is refused with the server's message. lastSmsCode reads back the code the server sent
 * to the number.
 */
package com.valvatia.multipointfurniture.mvp.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.valvatia.multipointfurniture.R;
import com.valvatia.multipointfurniture.base.config.BaseConfig;
import com.valvatia.multipointfurniture.bean.UserInfoManager;
import com.valvatia.multipointfurniture.mvp.activity.WebActivity;
import com.valvatia.multipointfurniture.mvp.login.AccountCase;
import com.valvatia.multipointfurniture.mvp.login.ui.LoginActivity;
import com.valvatia.multipointfurniture.mvp.register.ui.RegisterActivity;
import com.valvatia.networkrequest.instance.NetworkRetrofit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class RegisterActivityTest extends AccountCase {

    @Test
    public void registersWithTheSmsCodeAndIsSignedIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_register);
        // Login starts registration for a result, so the IntentForResult is kept to feed
        // register's result back to login later.
        ShadowActivity.IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, toRegister.intent).setup().get();

        click(register, R.id.tv_agreement);
        Intent agreement = shadowOf(register).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement opens in WebActivity with its address in the URL extra.
        assertEquals(BaseConfig.USER_AGREEMENT_URL, agreement.getStringExtra("URL"));

        String mobile = freshMobile();
        type(register, R.id.et_phone, mobile);
        click(register, R.id.bt_verification_code);
        Button codeButton = register.findViewById(R.id.bt_verification_code);
        // Once the code is sent the button text becomes the countdown, get_code_later formatted
        // with 60; waiting for that text marks the request as sent.
        waitUntil(() -> register.getString(R.string.get_code_later, 60).equals(codeButton.getText().toString()));
        assertFalse(codeButton.isEnabled());
        assertEquals(register.getString(R.string.vericode_success), toast());

        Button registerButton = register.findViewById(R.id.bt_register);
        // Register stays disabled until both the code and the password are typed.
        assertFalse(registerButton.isEnabled());
        type(register, R.id.et_verification_code, server.lastSmsCode(mobile));
        type(register, R.id.et_password, "secret1");
        assertTrue(registerButton.isEnabled());
        click(register, R.id.bt_register);
        waitUntil(() -> register.getString(R.string.register_success_).equals(toast()));
        later(500);

        assertTrue(register.isFinishing());
        UserInfoManager user = UserInfoManager.getInstance();
        assertTrue(user.checkIsLogin());
        assertEquals(user.getToken(), NetworkRetrofit.token);
        // the login screen below closes as well
        shadowOf(login).receiveResult(toRegister.intent, shadowOf(register).getResultCode(), null);
        // Login then sets RESULT_OK and finishes, passing the success on to whoever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    @Test
    public void asksACodeOnlyForAnElevenDigitPhoneAndShowsTheServersRefusalOfAWrongCode() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Twelve digits fail the eleven-digit rule: the toast shows and the button stays enabled,
        // so no countdown started.
        type(register, R.id.et_phone, "138001380000");
        click(register, R.id.bt_verification_code);
        assertEquals(register.getString(R.string.phone_error), toast());
        assertTrue(register.findViewById(R.id.bt_verification_code).isEnabled());

        String mobile = freshMobile();
        type(register, R.id.et_phone, mobile);
        // 000000x is not a code the server sent, so the refusal comes from the server and the test
        // waits for its message 验证码错误 as the toast.
        type(register, R.id.et_verification_code, "000000x");
        type(register, R.id.et_password, "secret1");
        click(register, R.id.bt_register);
        waitUntil(() -> "验证码错误".equals(toast()));
        assertFalse(register.isFinishing());
        assertFalse(UserInfoManager.getInstance().checkIsLogin());
    }
}
