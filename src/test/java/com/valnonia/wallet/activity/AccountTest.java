/*
 * Drives the sign-in, registration, password-change, password-reset and settings screens with
 * Robolectric against the server started by AppTest, then checks both what the screens show or
 * start and what the server's State holds. Every test reaches the screens through SplashActivity,
 * by way of signInScreen, signIn or settings, and then moves on by tapping views, typing text and
 * following the Intent that each tap starts. expect pairs a tap with the toast it must bring. SMS
 * codes are read back from the server by phone and by a message type that differs per flow.
 * signingRules also sends raw signed requests with OkHttp and repoints ServerConfig.devHttpUrl,
 * which the app reads for every request.
 */
package com.valnonia.wallet.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.alvoria.activity.JK_RealNameAuthenticationActivity;
import com.alvoria.activity.JK_SetPayPassWordActivity;
import com.alvoria.bean.UserInfoBean;
import com.alvoria.utils.CheckSign;
import com.alvoria.utils.Content;
import com.alvoria.utils.MapSignUtil;
import com.alvoria.utils.SharedPreferenceUtil;
import com.google.gson.Gson;
import com.valnonia.wallet.AppTest;
import com.valnonia.wallet.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import stubserver.State;
import unnamed.ServerConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import unnamed.AppHelper;

public class AccountTest extends AppTest {

    /**
     * The seed user that AppTest.signIn() and payer() use; its login password on record is
     * "abc123", which the password tests rely on.
     */
    static final String PHONE = "13800000000";

    /** Taps the view and waits for the toast it brings. */
    static void expect(Activity a, int id, String text) {
        // The count is taken before the tap, so an older toast with the same text cannot pass the
        // wait. If shown is 2, the wait passes only once a third toast appears and the latest text
        // equals the expected one.
        int shown = ShadowToast.shownToastCount();
        click(a, id);
        assertTrue(text, waitFor(() -> ShadowToast.shownToastCount() > shown && text.equals(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * The JSON of the signed-in user as the app saved it in its preferences; the tests treat "" as
     * signed out.
     */
    static String storedUser() {
        return SharedPreferenceUtil.getUserInfo(RuntimeEnvironment.getApplication());
    }

    static Class<?> target(Intent intent) throws Exception {
        return Class.forName(intent.getComponent().getClassName());
    }

    /**
     * The first Activity that SplashActivity starts. follow's cast is unchecked, so if Splash
     * opens another screen the failure is a ClassCastException here.
     */
    static JK_SignInActivity signInScreen() throws Exception {
        return follow(nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get()));
    }

    /** Signed in, the "my" tab's setting_img tapped: the settings screen. */
    static JK_SettingActivity settings() throws Exception {
        return open(mine(), R.id.setting_img);
    }

    @Test
    public void signInBySmsCode() throws Exception {
        JK_SignInActivity signIn = signInScreen();
        type(signIn, R.id.user_login_phone, PHONE);
        expect(signIn, R.id.send_sms_code, "验证码已发送");
        // "denglu" is the message type the sign-in screen's SMS request files its code under on
        // the server; null here would mean that request never reached the server.
        type(signIn, R.id.user_login_sms_code, server.lastSmsCode(PHONE, "denglu"));
        click(signIn, R.id.btn_register);
        assertEquals(MainActivity.class, target(nextStarted(signIn)));
        // The stored user must carry the server's userId, which shows the app kept the login
        // reply; loggedIn shows the server opened the session.
        UserInfoBean user = new Gson().fromJson(storedUser(), UserInfoBean.class);
        assertEquals(server.state().user(PHONE).userId, user.getUserId());
        assertTrue(server.state().user(PHONE).loggedIn);
    }

    @Test
    public void signInByPassword() throws Exception {
        assertEquals(MainActivity.class, target(signIn()));
        assertEquals(PHONE, new Gson().fromJson(storedUser(), UserInfoBean.class).phone);
        assertTrue(server.state().user(PHONE).loggedIn);
    }

    @Test
    public void registerAfterAgreeing() throws Exception {
        JK_SignInActivity signIn = signInScreen();
        JK_RegisterActivity register = open(signIn, R.id.txt_login);
        // The register button stays unclickable until the agreement is accepted.
        assertFalse(register.findViewById(R.id.btn_register).isClickable());
        click(register, R.id.xieyi);
        Dialog agreement = ShadowDialog.getLatestDialog();
        // Only the URL the WebView was asked to load is checked. Opening the asset on the next
        // line throws IOException if xieyi.html is not packaged.
        assertEquals("file:///android_asset/xieyi.html", shadowOf((WebView) agreement.findViewById(R.id.user_agreement)).getLastLoadedUrl());
        register.getAssets().open("xieyi.html").close();
        // Confirming the agreement ticks the checkbox and makes the button clickable, as the next
        // two asserts check.
        agreement.findViewById(R.id.ok).performClick();
        assertTrue(((CheckBox) register.findViewById(R.id.checkbox)).isChecked());
        assertTrue(register.findViewById(R.id.btn_register).isClickable());
        type(register, R.id.user_login_phone, "13700000007");
        type(register, R.id.user_login_pwd, "pass1234");
        expect(register, R.id.send_sms_code, "验证码已发送");
        type(register, R.id.user_login_sms_code, server.lastSmsCode("13700000007", "zhuce"));
        expect(register, R.id.btn_register, "注册成功");
        // The server keeps only the MD5 of the login password, so the check goes through
        // State.md5.
        assertEquals(State.md5("pass1234"), server.state().user("13700000007").loginPwd);
        assertTrue(register.isFinishing());
    }

    @Test
    public void changeLoginPasswordThenSignInAgain() throws Exception {
        JK_SettingActivity settings = settings();
        JK_UpdateLogingPassWordActivity change = open(settings, R.id.set_login_pwd);
        // On this screen this_login_pwd is the current password, user_login_phone the new one and
        // user_login_pwd its confirmation; passwordScreensInputChecks' toasts bear this out.
        type(change, R.id.this_login_pwd, "abc123");
        type(change, R.id.user_login_phone, "new123");
        type(change, R.id.user_login_pwd, "new123");
        click(change, R.id.btn_register);
        // A successful change clears the stored user, finishes the settings screen and starts
        // sign-in with the orgNo extra.
        Intent next = nextStarted(change);
        assertEquals(Content.gs_orgNo, next.getStringExtra("orgNo"));
        assertEquals("", storedUser());
        assertTrue(settings.isFinishing());
        JK_SignInActivity signIn = follow(next);
        // Signing in with "new123" on the password tab proves the server now holds the new
        // password.
        click(signIn, R.id.mmdl);
        type(signIn, R.id.user_login_phone, PHONE);
        type(signIn, R.id.user_login_pwd, "new123");
        click(signIn, R.id.btn_register);
        assertEquals(MainActivity.class, target(nextStarted(signIn)));
    }

    @Test
    public void resetForgottenLoginPassword() throws Exception {
        JK_SettingActivity settings = settings();
        JK_UpdateLogingPassWordActivity change = open(settings, R.id.set_login_pwd);
        JK_SetLogingPassWordActivity reset = open(change, R.id.forget_password);
        // The code is sent before anything is typed: the reset screen uses the signed-in user's
        // phone, so its code is filed under PHONE with type "zhaohuimima".
        expect(reset, R.id.send_sms_code, "验证码已发送");
        // As on the change screen, user_login_phone takes the new password and user_login_pwd its
        // confirmation.
        type(reset, R.id.user_login_phone, "new456");
        type(reset, R.id.user_login_pwd, "new456");
        type(reset, R.id.user_login_sms_code, server.lastSmsCode(PHONE, "zhaohuimima"));
        click(reset, R.id.btn_register);
        assertEquals(JK_SignInActivity.class, target(nextStarted(reset)));
        assertEquals("", storedUser());
        assertEquals(State.md5("new456"), server.state().user(PHONE).loginPwd);
    }

    @Test
    public void settingsRowsAndLogout() throws Exception {
        // A pay password is put on record before signing in; the settings row then opens
        // JK_SetPayPassWordActivity with type "update" and the userId.
        server.state().user(PHONE).payPwdHash = State.md5("135790");
        JK_SettingActivity settings = settings();
        String userId = server.state().user(PHONE).userId;
        click(settings, R.id.set_pay_pass_word_rl);
        Intent pay = nextStarted(settings);
        assertEquals(JK_SetPayPassWordActivity.class, target(pay));
        assertEquals("update", pay.getStringExtra("type"));
        assertEquals(userId, pay.getStringExtra("userId"));
        click(settings, R.id.rl_id_card_bind);
        Intent realName = nextStarted(settings);
        assertEquals(JK_RealNameAuthenticationActivity.class, target(realName));
        assertEquals(userId, realName.getStringExtra("userId"));
        // A merchant record is saved so that logout can be seen to clear it too.
        SharedPreferenceUtil.SaveMerchantUserInfo(settings, "{\"merUserId\":\"20000001\"}");
        click(settings, R.id.login_out);
        // Logout first asks in a dialog; text_ok confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_ok).performClick();
        Intent next = nextStarted(settings);
        assertEquals(JK_SignInActivity.class, target(next));
        assertEquals(Content.gs_orgNo, next.getStringExtra("orgNo"));
        assertEquals("", storedUser());
        assertEquals("", SharedPreferenceUtil.getMerchantUserInfo(settings));
        assertFalse(server.state().user(PHONE).loggedIn);
    }

    @Test
    public void settingsRefreshStoredUserOnReturn() throws Exception {
        JK_SettingActivity settings = settings();
        click(settings, R.id.rl_id_card_bind);
        Intent realName = nextStarted(settings);
        server.state().user(PHONE).idCardName = "张三";
        // The real-name screen's return is simulated after its name has been set on the server.
        // The settings screen then reloads the user, and the wait covers that asynchronous fetch.
        shadowOf(settings).receiveResult(realName, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> storedUser().contains("张三")));
    }

    /** A request signed with another key is refused; a reply changed on the way fails CheckSign on the screen. */
    @Test
    public void signingRules() throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("phone", PHONE);
        map.put("msgType", "denglu");
        // A newly made RSA private key, Base64 of its encoded form, so the signature cannot match
        // the key the server checks against.
        String otherKey = Base64.getEncoder().encodeToString(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate().getEncoded());
        // A wrong signature is refused with "验签失败", and no code is filed, as the next line checks.
        assertTrue(post(MapSignUtil.createSign(MapSignUtil.Pstmt(map), otherKey)).contains("验签失败"));
        assertNull(server.lastSmsCode(PHONE, "denglu"));
        // The same fields signed with the app's own key are accepted, and the reply's signature
        // verifies against the app's public key.
        String reply = post(MapSignUtil.createSign(MapSignUtil.Pstmt(map), Content.s_private_key));
        assertTrue(CheckSign.check(reply, AppHelper.getInstance().getPublicKey()));
        JK_SignInActivity signIn = signInScreen();
        // The genuine reply is replayed with one character added to its message, so its signature
        // no longer matches the body, and the screen must reject it with the same "验签失败" toast.
        try (MockWebServer tampering = new MockWebServer()) {
            tampering.enqueue(new MockResponse().setBody(reply.replace("验证码已发送", "验证码已发送!")));
            ServerConfig.devHttpUrl = tampering.url("/").toString();
            type(signIn, R.id.user_login_phone, PHONE);
            expect(signIn, R.id.send_sms_code, "验签失败");
        }
    }

    /**
     * Posts a body straight to sendSmsCode, bypassing the app, and returns the reply text.
     */
    String post(String body) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/uppApi/sendSmsCode")
                .post(RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), body)).build()).execute().body().string();
    }

    /** Each check stops its request with its toast; then the server's refusals and a lost connection. */
    @Test
    public void inputChecksGuardEachRequest() throws Exception {
        JK_SignInActivity signIn = signInScreen();
        // Checks run in order: an empty phone, then a short phone, then the code, then, on the
        // password tab, the password. Each tap stops at the first failing check.
        expect(signIn, R.id.send_sms_code, "手机号码不能为空");
        expect(signIn, R.id.btn_register, "手机号码不能为空");
        // Seven digits, refused on the device before any request.
        type(signIn, R.id.user_login_phone, "1380000");
        expect(signIn, R.id.send_sms_code, "手机号码错误，请重新输入");
        expect(signIn, R.id.btn_register, "手机号码错误，请重新输入");
        type(signIn, R.id.user_login_phone, PHONE);
        expect(signIn, R.id.btn_register, "验证码不能为空");
        // No code was ever sent in this test, so "000000" cannot match and the server answers
        // "验证码错误".
        type(signIn, R.id.user_login_sms_code, "000000");
        expect(signIn, R.id.btn_register, "验证码错误");
        click(signIn, R.id.mmdl);
        expect(signIn, R.id.btn_register, "密码不能为空");
        // Seventeen characters, one over the 16 allowed.
        type(signIn, R.id.user_login_pwd, "12345678901234567");
        expect(signIn, R.id.btn_register, "密码长度不能超过16位");
        type(signIn, R.id.user_login_pwd, "wrong1");
        expect(signIn, R.id.btn_register, "登录密码错误");
        type(signIn, R.id.user_login_phone, "13700000007");
        expect(signIn, R.id.btn_register, "该手机号未注册");
        // Nothing is expected to listen on port 1 of the loopback, so the request fails and the
        // screen shows "网络错误".
        ServerConfig.devHttpUrl = "http://127.0.0.1:1";
        expect(signIn, R.id.btn_register, "网络错误");
        // None of the taps started a screen, and every send_sms_code tap was stopped before the
        // server, so no login code was filed.
        assertNull(shadowOf(signIn).getNextStartedActivity());
        assertNull(server.lastSmsCode(PHONE, "denglu"));
    }

    @Test
    public void passwordScreensInputChecks() throws Exception {
        JK_SignInActivity signIn = signInScreen();
        JK_RegisterActivity register = open(signIn, R.id.txt_login);
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        expect(register, R.id.btn_register, "手机号码不能为空");
        type(register, R.id.user_login_phone, "1380000");
        expect(register, R.id.btn_register, "手机号码错误，请重新输入");
        type(register, R.id.user_login_phone, PHONE);
        expect(register, R.id.btn_register, "密码不能为空");
        type(register, R.id.user_login_pwd, "12345");
        expect(register, R.id.btn_register, "密码长度不能小于6位");
        type(register, R.id.user_login_pwd, "12345678901234567");
        expect(register, R.id.btn_register, "密码长度不能超过16位");
        type(register, R.id.user_login_pwd, "pass1234");
        expect(register, R.id.btn_register, "验证码不能为空");
        // With every field valid the code is still required; asking for a code for an already
        // registered phone is refused by the server.
        expect(register, R.id.send_sms_code, "该手机号已注册");
        // A second SplashActivity and sign-in are started while the register screen is still open;
        // both are torn down after the test.
        JK_SettingActivity settings = settings();
        JK_UpdateLogingPassWordActivity change = open(settings, R.id.set_login_pwd);
        expect(change, R.id.btn_register, "原登录密码不能为空");
        type(change, R.id.this_login_pwd, "abc123");
        expect(change, R.id.btn_register, "新登录密码不能为空");
        // Here user_login_phone is the new-password field, so the length checks apply to it.
        type(change, R.id.user_login_phone, "12345");
        expect(change, R.id.btn_register, "新登录密码长度不能小于6位");
        type(change, R.id.user_login_phone, "12345678901234567");
        expect(change, R.id.btn_register, "新登录长度不能超过16位");
        type(change, R.id.user_login_phone, "abc123");
        expect(change, R.id.btn_register, "确认新登录密码不能为空");
        type(change, R.id.user_login_pwd, "new123");
        expect(change, R.id.btn_register, "登录密码输入不一致");
        type(change, R.id.user_login_pwd, "abc123");
        expect(change, R.id.btn_register, "新登录密码不能和老登录密码一致");
        JK_SetLogingPassWordActivity reset = open(change, R.id.forget_password);
        expect(reset, R.id.btn_register, "登录密码不能为空");
        type(reset, R.id.user_login_phone, "new456");
        type(reset, R.id.user_login_pwd, "12345");
        expect(reset, R.id.btn_register, "密码长度不能小于6位");
        type(reset, R.id.user_login_pwd, "12345678901234567");
        expect(reset, R.id.btn_register, "密码长度不能超过16位");
        type(reset, R.id.user_login_pwd, "new457");
        expect(reset, R.id.btn_register, "登录密码输入不一致");
        type(reset, R.id.user_login_pwd, "new456");
        expect(reset, R.id.btn_register, "验证码不能为空");
        type(reset, R.id.user_login_sms_code, "000000");
        expect(reset, R.id.btn_register, "验证码错误");
        // None of the refused attempts reached a change: the login password on record is still
        // "abc123".
        assertEquals(State.md5("abc123"), server.state().user(PHONE).loginPwd);
    }
}
