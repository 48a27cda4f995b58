/*
 * Drives each login path through the SDK's screens under Robolectric. Tests tap and type into
 * views by id using HostSteps, let ExampleHost.server answer, and check the JSON the host receives
 * through loginResult and heard, along with the account that PrefUtil saved as the last login.
 * Before each test the host is started and heard is cleared, so heard indexes count from the first
 * login event. After each test HostSteps.stop runs.
 */
package com.alletec.net;

import static com.u8.sdk.HostSteps.agree;
import static com.u8.sdk.HostSteps.heard;
import static com.u8.sdk.HostSteps.loginByAccount;
import static com.u8.sdk.HostSteps.loginResult;
import static com.u8.sdk.HostSteps.metaData;
import static com.u8.sdk.HostSteps.tap;
import static com.u8.sdk.HostSteps.text;
import static com.u8.sdk.HostSteps.type;
import static com.u8.sdk.HostSteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;

import com.alletec.net.activity.AutoLoginActivity;
import com.alletec.net.activity.LoginActivity;
import com.alletec.net.activity.NoticeActivity;
import com.alletec.net.activity.SimpleWebActivity;
import com.alletec.net.bean.UserLoginBean;
import com.alletec.net.bean.en.AccountType;
import com.alletec.net.bean.en.LoginMode;
import com.alletec.net.core.PrefUtil;
import com.alletec.net.net.ResourceConfig;
import com.alletec.net.pa.dto.AccountUtil;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.u8.example.ExampleHost;
import com.u8.sdk.HostSteps;
import com.u8.sdk.PeldeRiaApplication;
import com.u8.sdk.PeldeRiaMainUser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import sdkserver.SdkServer;

/** Each login job from the host's login() to what the host hears, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * The host's user object; its login and switchLogin calls start every flow tested here.
     */
    private PeldeRiaMainUser user;
    private SdkServer server;

    @Before
    public void start() throws Exception {
        user = HostSteps.start();
        heard.clear(); // the host's init result
        server = ExampleHost.server;
    }

    @After
    public void stop() throws Exception {
        // Runs even after a failed test, so the next test starts its own host.
        HostSteps.stop();
    }

    /**
     * The last login account as PrefUtil stored it. Tests compare its token, mobile or account
     * with what the host heard.
     */
    private UserLoginBean saved() {
        return PrefUtil.getInstance(ExampleHost.game).getLastLoginAccount();
    }

    @Test
    public void accountLogin() throws Exception {
        // The account must exist on the server before the login screen can log in with it.
        server.addAccount("player1", "secret1");
        // With this mode on the server, the config fetched again after login sets
        // ResourceConfig.loginMode to Tourist, and the final wait depends on that.
        server.setLoginMode(1);
        user.login();
        // showNextScreen returns the activity that the SDK started next, here the screen opened by
        // login().
        Activity login = ExampleHost.showNextScreen();
        assertEquals(LoginActivity.class, login.getClass());
        loginByAccount(login, "player1", "secret1");
        // The first login result the host hears. Its token must match the token of the saved
        // account.
        JSONObject result = loginResult(1);
        assertEquals(100001, result.getInt("uid"));
        UserLoginBean last = saved();
        assertEquals(last.getAuthToken(), result.getString("token"));
        // A successful login finishes the login screen.
        assertTrue(login.isFinishing());
        // The account is kept: password, type, the SD-card copy and the saved-accounts list.
        assertEquals("secret1", last.getPassword());
        assertEquals(AccountType.AccountLogin.getType(), last.getAccountType());
        assertEquals(last.getAuthToken(), AccountUtil.getInstance(ExampleHost.game).getUserLoginAccountSdcard().getAuthToken());
        assertEquals(last.getUid(), PrefUtil.getInstance(ExampleHost.game).getAllLoginAccount().get("player1").getUid());
        // Then the config is fetched again with the uid.
        ExampleHost.waitFor(() -> ResourceConfig.loginMode == LoginMode.Tourist);
    }

    @Test
    public void mobileLogin() throws Exception {
        user.login();
        Activity login = ExampleHost.showNextScreen();
        agree(login);
        tap(login, "tv_login_by_mobile");
        type(login, "et_phone", "13900000000");
        tap(login, "tv_get_verify_code");
        // The server creates the SMS code asynchronously after the tap, so the test waits for a
        // code for this phone and then types it into the password field.
        ExampleHost.waitFor(() -> server.getSmsCode("13900000000") != null);
        type(login, "et_password", server.getSmsCode("13900000000"));
        tap(login, "tv_start_game");
        assertEquals(100001, loginResult(1).getInt("uid"));
        assertEquals("13900000000", saved().getMobile());
    }

    @Test
    public void fastRegister() throws Exception {
        user.login();
        Activity login = ExampleHost.showNextScreen();
        agree(login);
        tap(login, "tv_fast_register");
        // Fast register fills in a generated account asynchronously. The test waits for it and
        // keeps it to compare with the saved account.
        ExampleHost.waitFor(() -> !text(login, "et_account").isEmpty());
        String account = text(login, "et_account");
        // The user once declined storage: the screen asks again before registering.
        shadowOf(login.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        tap(login, "tv_start_game");
        // Robolectric does not answer a permission request by itself, so the test reads the
        // request, grants its permissions and then delivers two grant results to the screen by
        // hand.
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        shadowOf(login.getApplication()).grantPermissions(request.requestedPermissions);
        login.onRequestPermissionsResult(101, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(100001, loginResult(1).getInt("uid"));
        assertEquals(account, saved().getAccount());
        // Registering also inserts an image into external MediaStore images whose display name
        // starts with "account_". The shadow resolver records it as the first insert.
        ShadowContentResolver.InsertStatement image = shadowOf(login.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image.getUri());
        assertTrue(image.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME).startsWith("account_"));
    }

    @Test
    public void oneKeyLogin() throws Exception {
        // The one-key manager reports this number before login starts, so the saved mobile must
        // equal it.
        OneKeyLoginManager.setPhoneNumber("13800000000");
        user.login();
        Activity login = ExampleHost.showNextScreen();
        agree(login);
        tap(login, "tv_login_one_key");
        assertEquals(100001, loginResult(1).getInt("uid"));
        assertEquals("13800000000", saved().getMobile());
        // After the one-key login the authorization page must be closed.
        assertFalse(OneKeyLoginManager.getInstance().isAuthPageOpen());
    }

    @Test
    public void autoLoginWithSavedToken() throws Exception {
        server.addAccount("player1", "secret1");
        user.login();
        loginByAccount(ExampleHost.showNextScreen(), "player1", "secret1");
        JSONObject first = loginResult(1);
        // The second login finds the saved token and goes to AutoLoginActivity with no input, and
        // its result is the second one heard.
        user.login();
        Activity auto = ExampleHost.showNextScreen();
        assertEquals(AutoLoginActivity.class, auto.getClass());
        JSONObject again = loginResult(2);
        assertEquals(first.getInt("uid"), again.getInt("uid"));
        assertEquals(saved().getAuthToken(), again.getString("token"));
    }

    @Test
    public void touristLogin() throws Exception {
        // Login mode 1 is set before the Application's start, which fetches the config. The wait
        // confirms that the tourist mode arrived before login.
        server.setLoginMode(1);
        // The game starts again: the SDK fetches the config from the Application's start.
        new PeldeRiaApplication().onProxyCreate();
        ExampleHost.waitFor(() -> ResourceConfig.loginMode == LoginMode.Tourist);
        user.login();
        Activity auto = ExampleHost.showNextScreen();
        assertEquals(AutoLoginActivity.class, auto.getClass());
        // In tourist mode the auto-login screen hides the change-account button, and the saved
        // account starts with "yk".
        assertEquals(View.GONE, view(auto, "btn_change_account").getVisibility());
        assertEquals(100001, loginResult(1).getInt("uid"));
        assertTrue(saved().getAccount().startsWith("yk"));
    }

    @Test
    public void switchAccount() throws Exception {
        server.addAccount("player1", "secret1");
        user.login();
        loginByAccount(ExampleHost.showNextScreen(), "player1", "secret1");
        loginResult(1);
        user.switchLogin();
        // heard(1) was the first login result, so the logout from switchLogin comes second.
        assertEquals("onLogout", heard(2));
        user.login();
        Activity login = ExampleHost.showNextScreen();
        // After the switch the login screen is filled in with the last account, so the test only
        // agrees and starts.
        assertEquals("player1", text(login, "et_account"));
        agree(login);
        tap(login, "tv_start_game");
        // Without the switch metadata, the login after a switch is heard as a plain login result.
        assertTrue(heard(3).startsWith("onLoginResult {\"uid\":100001"));
        // With PELDERIA_USE_SWITCH_CALLBACK 1 the host hears the switch as such.
        metaData().putInt("PELDERIA_USE_SWITCH_CALLBACK", 1);
        user.switchLogin();
        user.login();
        login = ExampleHost.showNextScreen();
        agree(login);
        tap(login, "tv_start_game");
        // Index 5 follows the second switch and its own event, and this login is now heard as a
        // switch.
        assertTrue(heard(5).startsWith("onSwitchAccount {\"uid\":100001"));
    }

    @Test
    public void noticesAfterLogin() throws Exception {
        // Each notice id is shown after login as its own web screen loading /page/<id>, one after
        // the other.
        server.setNotices("notice-1", "notice-2");
        server.addAccount("player1", "secret1");
        user.login();
        loginByAccount(ExampleHost.showNextScreen(), "player1", "secret1");
        JSONObject result = loginResult(1);
        Activity first = ExampleHost.showNextScreen();
        WebView web = view(first, "web_view");
        assertEquals(server.getBaseUrl() + "/page/notice-1", shadowOf(web).getLastLoadedUrl());
        // The notice screen is registered as the JavaScript interface "pelderia". The test calls
        // its methods the way page script would.
        NoticeActivity page = (NoticeActivity) shadowOf(web).getJavascriptInterface("pelderia");
        JSONObject account = new JSONObject(page.getAccountInfo());
        assertEquals("100001", account.getString("uid"));
        assertEquals(result.getString("token"), account.getString("token"));
        // Opening an inner browser starts SimpleWebActivity on top of the notice.
        page.goInnerBrowser(server.getBaseUrl() + "/page/help");
        assertEquals(SimpleWebActivity.class, ExampleHost.showNextScreen().getClass());
        // Closing the first notice finishes its screen, and the second notice is shown next.
        page.closeDialog();
        assertTrue(first.isFinishing());
        Activity second = ExampleHost.showNextScreen();
        web = view(second, "web_view");
        assertEquals(server.getBaseUrl() + "/page/notice-2", shadowOf(web).getLastLoadedUrl());
        ((NoticeActivity) shadowOf(web).getJavascriptInterface("pelderia")).closeDialog();
        assertTrue(second.isFinishing());
    }

    @Test
    public void forgotPassword() throws Exception {
        user.login();
        Activity login = ExampleHost.showNextScreen();
        agree(login);
        tap(login, "tv_login_by_account");
        // The forgot-password link on the account form opens a web screen at /page/forget on the
        // server.
        tap(login, "tv_forget_password");
        Activity web = ExampleHost.showNextScreen();
        assertEquals(SimpleWebActivity.class, web.getClass());
        assertEquals(server.getBaseUrl() + "/page/forget", shadowOf((WebView) view(web, "web_view")).getLastLoadedUrl());
    }
}
