/*
 * Tests ShareWebActivity, the SDK's web page container, through the JavaScript bridge it registers
 * as pelderia, along with its game download centre, WeChat authorisation and the withdraw check.
 * openPage starts the container on a server page and returns the bridge, which each test then
 * calls as a page would. serveFiles runs a local HTTP server that sends a 3000-byte file in parts,
 * and answerAsWechat reads the SDK's auth request and replies through the opensdk's messaging. The
 * test itself is the authorise and withdraw listener, recording in heard what it is told. Started
 * activities are read one at a time from the application's shadow, and each read uses up an
 * intent.
 */
package com.alletec.net.pa.activity;

import static com.u8.sdk.HostSteps.id;
import static com.u8.sdk.HostSteps.logInNew;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alletec.net.activity.LoginActivity;
import com.alletec.net.activity.UserCenterActivity;
import com.alletec.net.callback.OnAuthorizeListener;
import com.alletec.net.callback.OnCheckoutWithdrawListener;
import com.alletec.net.core.IntentDateBean;
import com.alletec.net.core.IntentUtil;
import com.alletec.net.pa.business.PeldeRiaCenter;
import com.alletec.net.widget.LJWebView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelderia.sdk.PeldeRiaSDK;
import com.pelderia.sdk.UserExtraData;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.u8.example.ExampleHost;
import com.u8.sdk.PeldeRiaMainUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's web page container through the bridge that its pages call, its game download centre,
 * WeChat authorisation and the withdraw check. The tests play the page, the browser, the installer
 * and WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareWebJobsTest implements OnAuthorizeListener, OnCheckoutWithdrawListener {
    /**
     * 3000 zero bytes, sent in three parts of 1000; the progress and status checks depend on that
     * size.
     */
    private static final byte[] APK = new byte[3000];
    /**
     * Set by openPage; tests read the container's views and state through it.
     */
    private ShareWebActivity web;
    /**
     * Only serveFiles creates it, so stopServers stops it only when a test started one.
     */
    private HttpServer files;
    /**
     * Holds back the last third of game.apk until the test counts it down; it counts only once, so
     * any later request sends the whole file straight away.
     */
    private final CountDownLatch restOfGame = new CountDownLatch(1);
    /** What the WeChat and withdraw listeners (this test) heard. */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @After
    public void stopServers() throws Exception {
        ExampleHost.server.stop();
        if (files != null) {
            // stop(0) closes the file server without waiting for open exchanges.
            files.stop(0);
        }
    }

    @Test
    public void pageReadsAndChangesTheAccount() throws Exception {
        PeldeRiaMainUser user = ExampleHost.start();
        // logInNew returns the login's JSON, whose uid and token the page must echo back.
        JsonObject login = logInNew(user);
        // Creating a role gives getLoginRoleData a role to return, with the login's uid added.
        user.submitExtraData(new UserExtraData(UserExtraData.TYPE_CREATE_ROLE, "r1", "Hero", "3", 7));
        ShareWebActivity.WebJSPInterfaceMethedBean page = openPage("usercenter");
        assertEquals(login.get("uid").getAsString(), page.uid());
        assertEquals(login.get("token").getAsString(), page.token());
        JsonObject account = JsonParser.parseString(page.getAccountJson()).getAsJsonObject();
        assertEquals(login.get("token"), account.get("token"));
        JsonObject role = JsonParser.parseString(page.getLoginRoleData()).getAsJsonObject();
        assertEquals("r1", role.get("roleId").getAsString());
        assertEquals(login.get("uid"), role.get("uid"));
        // Custom data round-trips by key, and an unknown key gives back the default passed in.
        page.putCustomData("theme", "dark");
        assertEquals("dark", page.getCustomData("theme", "light"));
        assertEquals("light", page.getCustomData("font", "light"));

        // A fresh login reads 1; after auto_login(2) the next login shows LoginActivity instead of
        // logging in by itself.
        assertEquals(1, page.getAutoLogin());
        page.auto_login(2);
        assertEquals(2, page.getAutoLogin());
        user.login(); // the saved account no longer logs in by itself
        assertEquals(LoginActivity.class, ExampleHost.showNextScreen().getClass());
        // logoutAccount starts LoginActivity; changeAccount reports onLogout to the SDK and closes
        // the container.
        page.logoutAccount();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        page.changeAccount();
        assertEquals("onLogout", last(PeldeRiaSDK.getInstance().heard));
        assertTrue(web.isFinishing());
    }

    @Test
    public void pageReadsTheAppAndSetsItsLook() throws Exception {
        ExampleHost.start();
        ShareWebActivity.WebJSPInterfaceMethedBean page = openPage("gift");
        page.setTitle("Gifts");
        page.setScreenLandOrPort(1);
        // tokenFailure brings up a dialog whose tv_to_game button later closes the container.
        page.tokenFailure();
        // Idles the main looper so that work the bridge queued there has run before the views are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = web.findViewById(id("layout_title"));
        assertEquals("Gifts", title.getText().toString());
        // setScreenLandOrPort(1) asks for landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.getRequestedOrientation());
        page.showTitle(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, title.getVisibility());
        Dialog tokenFailed = ShadowDialog.getLatestDialog();
        tokenFailed.findViewById(id("tv_to_game")).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void pageLinksOpenTheBrowserTheUserCentreAndOtherPages() throws Exception {
        ExampleHost.start();
        ShareWebActivity.WebJSPInterfaceMethedBean page = openPage("gift");
        // goSysBrowser hands the URL unchanged to an outside intent, while goBrowser opens it in
        // another container page.
        page.goSysBrowser("http://127.0.0.1/news");
        assertEquals("http://127.0.0.1/news", nextStarted().getDataString());
        page.goBrowser("http://127.0.0.1/forum");
        assertEquals("http://127.0.0.1/forum", pageOf(nextStarted()).getLink_type_val());
        page.goIntentByPaurl("pacontent://main?");
        Intent centre = nextStarted();
        assertEquals(UserCenterActivity.class.getName(), centre.getComponent().getClassName());
        assertEquals(ExampleHost.server.getBaseUrl() + "/page/usercenter", centre.getStringExtra("intent_url"));
        page.goIntentByPaurl("pahttp://http%3A%2F%2F127.0.0.1%2Fevent%3Fid%3D3");
        IntentDateBean inner = pageOf(nextStarted());
        assertEquals(4, inner.getLink_type());
        assertEquals("http://127.0.0.1/event?id=3", inner.getLink_type_val());
        // A plain http link is decoded, so %20 becomes a space, and handed to an outside intent.
        page.goIntentByPaurl("http://127.0.0.1/guide%20book");
        assertEquals("http://127.0.0.1/guide book", nextStarted().getDataString());
    }

    @Test
    public void downloadCentreDownloadsStopsRestartsAndHandsTheApkToTheInstaller() throws Exception {
        ExampleHost.start();
        ShareWebActivity.WebJSPInterfaceMethedBean page = openPage("games");
        // initDownloadFactory answers 1. Downloads take the game id, URL, size as text and package
        // name.
        assertEquals(1, page.initDownloadFactory());
        String url = serveFiles() + "/game.apk";
        assertEquals(1, page.downloadGameByGameIdAndUrl("9", url, "3000", "com.example.game"));
        // After two of the three parts, 2000 * 100 / 3000 = 66.6, which is reported as 66, with
        // status 2.
        ExampleHost.waitFor(() -> page.inquiryGameProgress("9") == 66);
        assertEquals(2, page.inquiryGameStatus("9", "com.example.game"));
        // Stops the download while the server holds back the last part, then releases it; the
        // status turns to 3.
        page.stopDown("9");
        restOfGame.countDown();
        ExampleHost.waitFor(() -> page.inquiryGameStatus("9", "com.example.game") == 3);

        page.downloadGameByGameIdAndUrl("9", url, "3000", "com.example.game"); // the server sends whole files only
        // With no range support the restart fetches all 3000 bytes again, this time without
        // waiting on the latch, and ends in status 11.
        ExampleHost.waitFor(() -> page.inquiryGameStatus("9", "com.example.game") == 11);
        // The file is stored under external storage at wufunsdk/game and must match APK byte for
        // byte.
        File apk = new File(Environment.getExternalStorageDirectory(), "wufunsdk/game");
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        assertEquals("9", page.findAllGames());
        assertEquals(1, page.findStayInstallNumber());
        // The installer intent is found by the package-archive type and carries a content: URI.
        assertEquals("content", startedOfType("application/vnd.android.package-archive").getData().getScheme());
        // deletDown removes the game from the list and its file from storage.
        page.deletDown("9");
        assertEquals("", page.findAllGames());
        assertFalse(apk.exists());
    }

    @Test
    public void downloadCentreReportsABadUrl() throws Exception {
        ExampleHost.start();
        ShareWebActivity.WebJSPInterfaceMethedBean page = openPage("games");
        // Opening the download centre requests storage permission, which the next lines deny.
        page.initDownloadFactory();
        // Storage refused for good ("don't ask again"): the user is not asked again.
        ShadowActivity.PermissionsRequest asked = shadowOf(web).getLastRequestedPermission();
        web.onRequestPermissionsResult(101, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The last request is still the same object, so no second request was made.
        assertSame(asked, shadowOf(web).getLastRequestedPermission());
        page.downloadGameByGameIdAndUrl("10", serveFiles() + "/missing.apk", "3000", "com.example.missing");
        // Waits past statuses 1 and 2; the 404 ends in status 6, and no installer is started.
        ExampleHost.waitFor(() -> page.inquiryGameStatus("10", "com.example.missing") > 2);
        assertEquals(6, page.inquiryGameStatus("10", "com.example.missing"));
        assertNull(startedOfType("application/vnd.android.package-archive"));
    }

    @Test
    public void wechatAuthorisationBindsTheAccountForWithdrawal() throws Exception {
        logInNew(ExampleHost.start());
        PeldeRiaCenter.authorizeLoginByWechat(this);
        // With no com.tencent.mm package installed, authorising fails at once, and the withdraw
        // check reports the account not bound.
        assertEquals("未安装微信", last(heard));
        PeldeRiaCenter.checkoutAuthorizeWithdraw(this);
        ExampleHost.waitFor(() -> "bound false".equals(last(heard)));

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm in the shadow package manager is what lets the
        // SDK find WeChat.
        shadowOf(ExampleHost.game.getPackageManager()).installPackage(wechat);
        PeldeRiaCenter.authorizeLoginByWechat(this);
        // A cancelled answer arrives through onFail; an OK answer leads to onSuccess, after which
        // the withdraw check reports the account bound.
        answerAsWechat(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("用户取消授权", last(heard));
        PeldeRiaCenter.authorizeLoginByWechat(this);
        answerAsWechat(BaseResp.ErrCode.ERR_OK);
        ExampleHost.waitFor(() -> "authorized".equals(last(heard)));
        PeldeRiaCenter.checkoutAuthorizeWithdraw(this);
        ExampleHost.waitFor(() -> "bound true".equals(last(heard)));
    }

    @Override
    public void onSuccess() {
        // onSuccess and onResult record fixed strings, and onFail records the message, which the
        // tests compare in full.
        heard.add("authorized");
    }

    @Override
    public void onResult(boolean bound) {
        heard.add("bound " + bound);
    }

    @Override
    public void onFail(String msg) {
        heard.add(msg);
    }

    /**
     * Plays WeChat: reads the auth request that the SDK sent it and answers, as WeChat does, with
     * the response to the app's wxapi.WXEntryActivity, which the system resolves through the alias.
     */
    private void answerAsWechat(int errCode) throws Exception {
        Intent request = nextStarted();
        // The SDK's request went to an activity in com.tencent.mm; its extras rebuild the
        // SendAuth.Req so the answer carries the same state back.
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "wx-code-" + errCode;
        resp.state = new SendAuth.Req(request.getExtras()).state;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // Marks the bundle and the args as a sendresp message to this app's package.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = ExampleHost.game.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(ExampleHost.game, args);
        // MMessageActV2.send starts an activity in the target package, so the next started intent
        // is the answer.
        Intent answer = nextStarted();
        // The answer's component is an activity alias, and its targetActivity names the class to
        // build.
        String entry = ExampleHost.game.getPackageManager().getActivityInfo(answer.getComponent(), 0).targetActivity;
        // Building the activity with the answer intent and running setup lets its onCreate handle
        // the response.
        Robolectric.buildActivity(Class.forName(entry).asSubclass(Activity.class), answer).setup();
    }

    /** Opens the SDK's web page container on a page of the server; returns the page's bridge. */
    private ShareWebActivity.WebJSPInterfaceMethedBean openPage(String page) throws Exception {
        // Starts the container through IntentUtil with a server page URL; showNextScreen then
        // builds the activity that was started.
        IntentUtil.getInstance(ExampleHost.game).goShareWebActivity(ExampleHost.game, ExampleHost.server.getBaseUrl() + "/page/" + page);
        web = (ShareWebActivity) ExampleHost.showNextScreen();
        LJWebView view = web.findViewById(id("web"));
        return (ShareWebActivity.WebJSPInterfaceMethedBean) shadowOf(view.getWebView()).getJavascriptInterface("pelderia");
    }

    /**
     * A game file server: /game.apk a third at a time, the last third once restOfGame is counted
     * down; whole files only (no ranges); 404 for anything else.
     */
    private String serveFiles() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the URL.
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool serves each request on its own thread, so a handler blocked in await does
        // not hold up the next request.
        files.setExecutor(Executors.newCachedThreadPool());
        files.createContext("/game.apk", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            // The full length is declared up front, so a client that gets fewer than 3000 bytes
            // sees a short body.
            exchange.sendResponseHeaders(200, APK.length);
            OutputStream body = exchange.getResponseBody();
            try {
                body.write(APK, 0, 1000);
                body.flush();
                Thread.sleep(600);
                body.write(APK, 1000, 1000);
                body.flush();
                // Waits at most 10 seconds for the test; after that the last part is sent anyway.
                restOfGame.await(10, TimeUnit.SECONDS);
                body.write(APK, 2000, 1000);
            } catch (Exception e) {
                // the SDK hung up
            }
            // Closes the exchange whether or not every byte was written.
            exchange.close();
        });
        files.start();
        return "http://127.0.0.1:" + files.getAddress().getPort();
    }

    private static Intent nextStarted() {
        return shadowOf(ExampleHost.game.getApplication()).getNextStartedActivity();
    }

    private static Intent startedOfType(String type) {
        // Each read uses up an intent, so intents skipped on the way to a match are gone for later
        // reads.
        for (Intent intent; (intent = nextStarted()) != null; ) {
            if (type.equals(intent.getType())) {
                return intent;
            }
        }
        return null;
    }

    private static IntentDateBean pageOf(Intent intent) {
        assertEquals(ShareWebActivity.class.getName(), intent.getComponent().getClassName());
        return (IntentDateBean) intent.getSerializableExtra(ShareWebActivity.KEY_INTENTDATE);
    }

    private static String last(List<String> list) {
        // Returns null for an empty list, so the equals checks inside waitFor work before anything
        // has been heard.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
