/*
 * These Robolectric tests check the SDK's start-up: initConfig's values, the web and X5 setup, the
 * once-a-day permission request, init failures and the user-agreement gate. Each test calls
 * HostSteps.start and then reads the callback lines collected in heard, the shared preferences,
 * shadow activities and toasts. Static state carries over between tests, so @After clears the OAID
 * and stops ExampleHost.server. Some tests set state before start: the OAID, or PA_SHOW_AGREEMENT
 * in metaData(), because init reads it only then.
 */
package com.u8.sdk;

import static com.u8.sdk.HostSteps.heard;
import static com.u8.sdk.HostSteps.metaData;
import static com.u8.sdk.HostSteps.start;
import static com.u8.sdk.HostSteps.tap;
import static com.u8.sdk.HostSteps.view;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alletec.net.activity.LoginActivity;
import com.alletec.net.activity.UserAgreementActivity;
import com.alletec.net.net.ResourceConfig;
import com.alletec.net.pa.business.PeldeRiaCenter;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.pelderia.sdk.PeldeRiaSDK;
import com.pelderia.sdk.SDKParams;
import com.tencent.smtt.sdk.QbSdk;
import com.u8.example.ExampleHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.io.File;
import java.util.Arrays;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;

/** The start: the application listeners, the user plug-in's init, the agreement gate and the permission request. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    /**
     * Clears the OAID so later tests see a device without ids, where InitSdk answers
     * OnSupport(false, null). Also stops the server that ResourceConfig's URLs point at.
     */
    @After
    public void stop() throws Exception {
        MdidSdkHelper.setOaid(null);
        ExampleHost.server.stop();
    }

    @Test
    public void startUpAndInit() throws Exception {
        // Set before start because MdidSdkHelper answers InitSdk synchronously, so the OAID must
        // be in place when init asks for it.
        MdidSdkHelper.setOaid("oaid-of-this-device");
        start();
        Activity game = ExampleHost.game;
        // Exactly one plug-in callback: code 1 with "init success".
        assertEquals(Arrays.asList("onResult 1 init success"), heard);
        // initConfig: the manifest's keys, the one-key login's app id from CCWL_EXT, the stand-in's config.
        assertEquals("10001", PeldeRiaCenter.getAppKey());
        assertEquals("1", PeldeRiaCenter.getAdId());
        assertEquals("example-shanyan-id", PeldeRiaCenter.getFlashLoginAppId());
        assertEquals("oaid-of-this-device", PeldeRiaCenter.getOaId());
        assertEquals(ExampleHost.server.getBaseUrl() + "/page/usercenter", ResourceConfig.USER_CENTER_URL);
        // A fresh activity created after init becomes the current one, so the SDK's lifecycle
        // tracking follows each newly created activity.
        Activity next = Robolectric.buildActivity(Activity.class).create().get();
        assertSame(next, PeldeRiaCenter.getCurrentActivity());
        // BaseApplication: the X5 core, xUtils and the web cache.
        assertTrue(QbSdk.getIsInitX5Environment());
        assertNotNull(x.app());
        WebViewCacheInterceptor cache = WebViewCacheInterceptorInst.getInstance().getInterceptor();
        assertEquals(new File(game.getCacheDir(), "CacheWebViewCache"), cache.cachePath);
        // 300 MiB is 314,572,800 bytes.
        assertEquals(300L * 1024 * 1024, cache.cacheSize);
        assertEquals(30, cache.connectTimeoutSecond);
        assertEquals(30, cache.readTimeoutSecond);
        assertEquals(Arrays.asList("json", "mp3", "zzp", "bin"), Arrays.asList(cache.extensionConfig.getExtensions().toArray()));
        // A URL ending in .json is intercepted because json is one of the four configured
        // extensions.
        assertTrue(cache.resourceInterceptor.interceptor("http://127.0.0.1/a.json"));
        // Not logged in: the resume that the host forwarded starts no floating window.
        assertNull(shadowOf(game.getApplication()).getNextStartedService());
    }

    @Test
    public void permissionsAreAskedForAtMostOnceADay() throws Exception {
        start();
        PermissionsRequest request = shadowOf(ExampleHost.game).getLastRequestedPermission();
        // 1001 is the request code that the agreement test expects again once the user agrees.
        assertEquals(1001, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS}, request.requestedPermissions);
        // A second init and plug-in on a new activity on the same day must not ask again. The
        // record of the request lives in cc_net_shared_preferences, which the missing-key test
        // clears to undo it.
        Activity again = Robolectric.buildActivity(Activity.class).setup().get();
        PeldeRiaSDK.getInstance().init(again, PeldeRiaSDK.getInstance().getSDKParams());
        new PeldeRiaMainUser(again);
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void failingInitReportsCode2WithItsMessage() throws Exception {
        start();
        // Drops start's own success line, so only this init's result is checked.
        heard.clear();
        // PATA_RATIO "ten" fails number parsing, and the NumberFormatException's message is
        // reported with code 2.
        PeldeRiaSDK.getInstance().init(ExampleHost.game, new SDKParams().put("PAPA_APPNAME", "Example Game").put("PATA_RATIO", "ten"));
        new PeldeRiaMainUser(ExampleHost.game);
        assertEquals(Arrays.asList("onResult 2 For input string: \"ten\""), heard);
    }

    @Test
    public void missingAppKeyGivesTheToast() throws Exception {
        start();
        // metaData() is the live manifest bundle, and onProxyCreate reads it again, so the
        // application now sees no app key.
        metaData().remove("PA_APP_KEY");
        new PeldeRiaApplication().onProxyCreate();
        // Forget today's permission request, so that an init that went on would ask again.
        ExampleHost.game.getSharedPreferences("cc_net_shared_preferences", Context.MODE_PRIVATE).edit().clear().commit();
        heard.clear();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PeldeRiaSDK.getInstance().init(game, PeldeRiaSDK.getInstance().getSDKParams());
        new PeldeRiaMainUser(game);
        // The toast says that PA_APP_KEY is not configured in AndroidManifest.xml.
        assertEquals("AndroidManifest.xml中未配置 PA_APP_KEY", ShadowToast.getTextOfLatestToast());
        // init stops there, and the plug-in still reports success.
        assertNull(shadowOf(game).getLastRequestedPermission());
        assertEquals(Arrays.asList("onResult 1 init success"), heard);
    }

    @Test
    public void agreementGateHoldsLoginUntilTheUserAgrees() throws Exception {
        // Must be set before start, since the gate is chosen while init runs.
        metaData().putInt("PA_SHOW_AGREEMENT", 1);
        PeldeRiaMainUser user = start();
        Activity agreement = ExampleHost.showNextScreen();
        assertEquals(UserAgreementActivity.class, agreement.getClass());
        // While the agreement is pending, no permission is requested.
        assertNull(shadowOf(ExampleHost.game).getLastRequestedPermission());
        user.login();
        // Login is held: no activity is started until the user agrees.
        assertNull(shadowOf(ExampleHost.game.getApplication()).peekNextStartedActivity());
        // "Disagree" asks again; "think again" goes back.
        tap(agreement, "tv_agree_no_1");
        View step1 = view(agreement, "ll_step1");
        // Tapping disagree hides step one, and "think again" brings it back.
        assertEquals(View.GONE, step1.getVisibility());
        tap(agreement, "tv_think_2");
        assertEquals(View.VISIBLE, step1.getVisibility());
        tap(agreement, "tv_agree_yes_1");
        // Agreeing closes the agreement screen, requests permissions with code 1001, and then runs
        // the held login, which opens LoginActivity.
        assertTrue(agreement.isFinishing());
        assertEquals(1001, shadowOf(ExampleHost.game).getLastRequestedPermission().requestCode);
        assertEquals(LoginActivity.class, ExampleHost.showNextScreen().getClass());
        // The next start remembers the consent.
        while (shadowOf(ExampleHost.game.getApplication()).getNextStartedActivity() != null) {
            // the permission screen
        }
        // The started-activity queue has been drained, so any activity queued now would come from
        // this new init; none means the consent was stored.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PeldeRiaSDK.getInstance().init(game, PeldeRiaSDK.getInstance().getSDKParams());
        new PeldeRiaMainUser(game);
        assertNull(shadowOf(game.getApplication()).peekNextStartedActivity());
    }
}
