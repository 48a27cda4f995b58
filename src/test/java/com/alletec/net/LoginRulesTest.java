/*
 * Tests the login screens' routing, input checks and error paths under Robolectric, driving the
 * host through the HostSteps helpers and a local SdkServer that holds one account. Each test
 * begins in start() with a fresh host and an empty heard list, so only callbacks the test itself
 * causes are checked, and stop() shuts the host down afterwards. Screens come from
 * ExampleHost.showNextScreen, and views are found and acted on by id name. Results are read from
 * toasts, from the accounts and flags stored through PrefUtil, and from what the host heard.
 */
package com.alletec.net;

import static com.u8.sdk.HostSteps.agree;
import static com.u8.sdk.HostSteps.heard;
import static com.u8.sdk.HostSteps.id;
import static com.u8.sdk.HostSteps.loginByAccount;
import static com.u8.sdk.HostSteps.loginResult;
import static com.u8.sdk.HostSteps.tap;
import static com.u8.sdk.HostSteps.text;
import static com.u8.sdk.HostSteps.type;
import static com.u8.sdk.HostSteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.alletec.net.activity.AutoLoginActivity;
import com.alletec.net.activity.LoginActivity;
import com.alletec.net.bean.UserLoginBean;
import com.alletec.net.core.PrefUtil;
import com.u8.example.ExampleHost;
import com.u8.sdk.HostSteps;
import com.u8.sdk.PeldeRiaMainUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import sdkserver.SdkServer;

/** The rules and error paths that the login jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {
    private PeldeRiaMainUser user;
    private SdkServer server;
    private PrefUtil prefs;

    @Before
    public void start() throws Exception {
        user = HostSteps.start();
        heard.clear(); // the host's init result
        server = ExampleHost.server;
        // player1/secret1 is the only account these tests log in with; routing, loginOnce and the
        // error checks all rely on it.
        server.addAccount("player1", "secret1");
        // The same store the SDK keeps saved accounts and the auto-login flag in, so tests can set
        // these before a login and inspect them after one.
        prefs = PrefUtil.getInstance(ExampleHost.game);
    }

    @After
    public void stop() throws Exception {
        HostSteps.stop();
    }

    private static void waitForToast(String text) throws Exception {
        // Polls until a toast with this text has been shown, since toasts that follow a network
        // answer appear some time after the tap.
        ExampleHost.waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Logs in once through the account screen, leaving a saved account. */
    private void loginOnce() throws Exception {
        user.login();
        loginByAccount(ExampleHost.showNextScreen(), "player1", "secret1");
        // Blocks until the host hears result 1, so the saved account exists before the caller goes
        // on.
        loginResult(1);
    }

    @Test
    public void routing() throws Exception {
        user.login();
        Activity login = ExampleHost.showNextScreen();
        // No saved account: the main holder, whose ways in wait for the policy to be agreed.
        tap(login, "tv_login_by_account");
        // The tap is refused until the policy is agreed, so the account form never opens and
        // et_account is absent.
        waitForToast("请先阅读并同意用户协议和隐私政策");
        assertNull(view(login, "et_account"));
        loginByAccount(login, "player1", "secret1");
        loginResult(1);
        // Saved accounts without auto-login: the change-account holder on the last account.
        prefs.setAutoLogin(false);
        user.login();
        login = ExampleHost.showNextScreen();
        // Auto-login is off, so the plain LoginActivity comes up, not AutoLoginActivity, with the
        // last account already filled in.
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("player1", text(login, "et_account"));
        // Changing the login type leads back to the list of ways in, shown by tv_login_by_account
        // being present again.
        tap(login, "tv_change_login_type");
        assertNotNull(view(login, "tv_login_by_account"));
    }

    @Test
    public void loginScreenFilledAgainWhenItsViewIsRecreated() throws Exception {
        user.login();
        FragmentActivity login = (FragmentActivity) ExampleHost.showNextScreen();
        // Detached and attached again, as on a return from the back stack: a new, empty view.
        FragmentManager fragments = login.getSupportFragmentManager();
        // The first fragment is taken to be the one that holds the login views.
        Fragment fragment = fragments.getFragments().get(0);
        // commitNow runs each transaction at once, so the detach has destroyed the old view before
        // the attach builds a new one.
        fragments.beginTransaction().detach(fragment).commitNow();
        fragments.beginTransaction().attach(fragment).commitNow();
        // A fragment that filled its views only once would leave this new view without
        // tv_login_by_account.
        assertNotNull(view(login, "tv_login_by_account"));
    }

    @Test
    public void autoLoginRefusedFallsBackToLoginScreen() throws Exception {
        // Saves an account whose token the server does not know, so the automatic login is
        // refused.
        UserLoginBean old = new UserLoginBean();
        old.setUid("100001");
        old.setAccount("player1");
        old.setAuthToken("expired-token");
        prefs.setLastLoginAccount(old);
        user.login();
        // With a saved account, login first opens AutoLoginActivity; after the refusal toast,
        // LoginActivity follows.
        assertEquals(AutoLoginActivity.class, ExampleHost.showNextScreen().getClass());
        waitForToast("登录已失效，请重新登录");
        assertEquals(LoginActivity.class, ExampleHost.showNextScreen().getClass());
        // A refused auto-login reports nothing to the host; the user has to log in again on the
        // fallback screen.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void accountScreenErrors() throws Exception {
        user.login();
        Activity login = ExampleHost.showNextScreen();
        loginByAccount(login, "player1", "");
        waitForToast("请正确填写账号、密码");
        // Later attempts keep the account text from the first one and change only the password.
        type(login, "et_password", "wrong");
        tap(login, "tv_start_game");
        waitForToast("账号或密码错误");
        // With the server stopped, the next attempt is otherwise valid and fails only on the
        // connection.
        server.stop();
        type(login, "et_password", "secret1");
        tap(login, "tv_start_game");
        waitForToast("连接服务器失败");
        // None of the three failures reaches the host, and the screen stays open for another try.
        assertTrue(heard.isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void savedAccountsDropdownAndPasswordToggle() throws Exception {
        loginOnce();
        // After switchLogin, the next login screen offers the change-login-type entry, which leads
        // to the account form.
        user.switchLogin();
        user.login();
        Activity login = ExampleHost.showNextScreen();
        tap(login, "tv_change_login_type");
        agree(login);
        tap(login, "tv_login_by_account");
        AutoCompleteTextView account = view(login, "et_account");
        // iv_more_account opens the saved-accounts dropdown; completing on row 0 fills in both the
        // account and its saved password.
        tap(login, "iv_more_account");
        account.setListSelection(0);
        account.performCompletion();
        assertEquals("player1", text(login, "et_account"));
        assertEquals("secret1", text(login, "et_password"));
        EditText password = view(login, "et_password");
        // Each tap on fl_pwd_visible toggles the input type between a visible and a hidden
        // password, so two taps return it to hidden.
        tap(login, "fl_pwd_visible");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        assertEquals(View.VISIBLE, view(login, "iv_pwd_visible").getVisibility());
        tap(login, "fl_pwd_visible");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        // Delete asks first.
        View row = account.getAdapter().getView(0, null, new FrameLayout(login));
        row.findViewById(id("iv_delete_account")).performClick();
        assertTrue(prefs.getAllLoginAccount().containsKey("player1"));
        // The latest dialog's title names the account, and its tv_right button confirms the
        // delete.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("您确定删除账号player1?", ((android.widget.TextView) dialog.findViewById(id("tv_dialog_title"))).getText().toString());
        dialog.findViewById(id("tv_right")).performClick();
        assertFalse(prefs.getAllLoginAccount().containsKey("player1"));
        // Confirming removes player1 from the prefs and from the adapter, which held only that one
        // account.
        assertEquals(0, account.getAdapter().getCount());
    }

    @Test
    public void smsCodeRules() throws Exception {
        user.login();
        Activity login = ExampleHost.showNextScreen();
        agree(login);
        tap(login, "tv_login_by_mobile");
        tap(login, "tv_get_verify_code");
        // Asking for a code with the phone field empty is refused with a toast.
        waitForToast("手机号码不能为空");
        type(login, "et_phone", "13900000000");
        tap(login, "tv_get_verify_code");
        waitForToast("验证码已发送");
        // The server keeps the code it sent, so the test can read it back.
        String code = server.getSmsCode("13900000000");
        // While the countdown runs the button is disabled; a tap then only shows the wait toast,
        // and the unchanged code proves none was reissued.
        assertFalse(view(login, "tv_get_verify_code").isEnabled());
        tap(login, "tv_get_verify_code");
        waitForToast("验证码已发送，请耐心等待");
        assertEquals(code, server.getSmsCode("13900000000"));
        // Types a six-digit code that is sure to be wrong: 111111 if the real code is 000000,
        // otherwise 000000.
        type(login, "et_password", code.equals("000000") ? "111111" : "000000");
        tap(login, "tv_start_game");
        waitForToast("验证码错误");
        assertTrue(heard.isEmpty());
        // Moving the main looper's clock on by 60 seconds is enough for the countdown to end and
        // the button to get back its original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(view(login, "tv_get_verify_code").isEnabled());
        assertEquals("获取验证码", text(login, "tv_get_verify_code"));
    }

    @Test
    public void fastRegisterWithoutStoragePermission() throws Exception {
        user.login();
        Activity login = ExampleHost.showNextScreen();
        agree(login);
        tap(login, "tv_fast_register");
        // Fast register fills et_account with a proposed name, which may arrive later, so the test
        // waits until the field is not empty.
        ExampleHost.waitFor(() -> !text(login, "et_account").isEmpty());
        String proposed = text(login, "et_account");
        type(login, "et_account", "13900000000");
        tap(login, "tv_start_game");
        // An account of eleven digits and nothing else is refused.
        waitForToast("帐号不能为十一位纯数字");
        // Never asked before: the screen asks; declined, it registers without the credentials image.
        type(login, "et_account", proposed);
        tap(login, "tv_start_game");
        // The start tap makes the screen request permissions, with request code 101.
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        // Drains the intent that started the permission screen, so later checks of started
        // activities don't pick it up.
        shadowOf(ExampleHost.game.getApplication()).getNextStartedActivity(); // the system's permission screen
        // Answers both requested permissions as denied.
        login.onRequestPermissionsResult(101, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        loginResult(1);
        // The content resolver's shadow recorded no inserts, so nothing was written there when the
        // registration went ahead without storage.
        assertTrue(shadowOf(login.getContentResolver()).getInsertStatements().isEmpty());
    }
}
