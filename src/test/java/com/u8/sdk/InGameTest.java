/*
 * Drives the SDK through in-game flows under Robolectric against the local SdkServer: role
 * reports, the floating window service and its touch handling, the user centre and the exit dialog
 * with logout. Each test begins with HostSteps.start, which clears the SDK singletons, and most
 * then log a new user in through the login screen. Reports, timers and activity starts finish on
 * other threads or in delayed main-looper posts, so assertions poll through ExampleHost.waitFor.
 * The server each start creates is stopped after every test.
 */
package com.u8.sdk;

import static com.u8.sdk.HostSteps.logInNew;
import static com.u8.sdk.HostSteps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;

import com.alletec.net.activity.UserCenterActivity;
import com.alletec.net.core.PrefUtil;
import com.alletec.net.core.SystemInfoUtils;
import com.alletec.net.helper.LoginHelper;
import com.alletec.net.net.ResourceConfig;
import com.alletec.net.pa.business.PeldeRiaCenter;
import com.alletec.net.pa.dto.LogoutResult;
import com.alletec.net.pa.service.FloatWindowService;
import com.bytedance.applog.AppLog;
import com.google.gson.JsonObject;
import com.pelderia.sdk.PeldeRiaSDK;
import com.pelderia.sdk.UserExtraData;
import com.u8.example.ExampleHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import sdkserver.SdkServer;

/** In the game: the role report, the floating window, the user centre and the exit. */
@RunWith(RobolectricTestRunner.class)
public class InGameTest {
    @After
    public void stop() throws Exception {
        // Runs even when a test fails, so the server started by ExampleHost.start does not outlive
        // its test.
        ExampleHost.server.stop();
    }

    @Test
    public void roleDataIsKeptAndReported() throws Exception {
        PeldeRiaMainUser user = start();
        logInNew(user);
        SdkServer server = ExampleHost.server;
        // Read after login, so the report and the kept role info can be matched to this user.
        String uid = PrefUtil.getInstance(ExampleHost.game).getCurrentUid();
        // Arguments: type, role id, role name, level "12", server 7. The report turns the level
        // into the int rolePower.
        user.submitExtraData(new UserExtraData(UserExtraData.TYPE_CREATE_ROLE, "r1", "Hero", "12", 7));
        ExampleHost.waitFor(() -> server.roleReports.size() == 1);
        JsonObject report = server.roleReports.get(0);
        assertEquals("r1 Hero 12 7 " + uid, report.get("roleId").getAsString() + " " + report.get("roleName").getAsString() + " "
                + report.get("rolePower").getAsInt() + " " + report.get("server").getAsInt() + " " + report.get("uid").getAsString());
        JSONObject kept = new JSONObject(PrefUtil.getInstance(ExampleHost.game).getUserRoleInfo());
        // The kept copy uses other key names than the report: gameServer for server, together with
        // rolePower and uid.
        assertEquals("{\"roleName\":\"Hero\",\"gameServer\":7,\"roleId\":\"r1\",\"rolePower\":12,\"uid\":\"" + uid + "\"}", kept.toString());
        // Creating a role is also sent to the ad platform's AppLog, as createGameRole plus the
        // role name.
        assertTrue(AppLog.events.contains("createGameRole:Hero"));
        // Other types do nothing; entering the game is reported without the ad platform, and a
        // non-numeric level counts as 0.
        int events = AppLog.events.size();
        // Type 1 is neither create nor enter, so it adds no report; that is why the wait below is
        // for 2 reports, not 3.
        user.submitExtraData(new UserExtraData(1, "r2", "Other", "1", 7));
        user.submitExtraData(new UserExtraData(UserExtraData.TYPE_ENTER_GAME, "r1", "Hero", "high", 8));
        ExampleHost.waitFor(() -> server.roleReports.size() == 2);
        report = server.roleReports.get(1);
        // "high" is not a number, so rolePower becomes 0; the server is the new value, 8.
        assertEquals("r1 0 8", report.get("roleId").getAsString() + " " + report.get("rolePower").getAsInt() + " " + report.get("server").getAsInt());
        // Entering the game also overwrites the kept role info.
        assertEquals(8, new JSONObject(PrefUtil.getInstance(ExampleHost.game).getUserRoleInfo()).getInt("gameServer"));
        assertEquals(events, AppLog.events.size());
    }

    @Test
    public void floatWindowFollowsTheGame() throws Exception {
        logInNew(start());
        Application app = ExampleHost.game.getApplication();
        // Login starts FloatWindowService. Robolectric only records the intent, so the next line
        // builds and starts the service from that same intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), started.getComponent().getClassName());
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class, started).create().startCommand(0, 1);
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        // The floating icon is the most recently added window view.
        View icon = windows.get(windows.size() - 1);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) icon.getLayoutParams();
        // On the game's window, at the left edge.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG, params.type);
        assertNotNull(params.token);
        // Using the game's decor-view token attaches the icon to the game's window.
        assertSame(ExampleHost.game.getWindow().getDecorView().getWindowToken(), params.token);
        assertEquals(0, params.x);
        assertEquals(View.VISIBLE, icon.getVisibility());
        // The gift menu item of the stand-in's config carries a red dot.
        assertEquals(View.VISIBLE, view(icon, "tv_badge").getVisibility());

        // Dragged, it snaps to the nearer edge about two seconds after release.
        touch(icon, MotionEvent.ACTION_DOWN, 10, 200);
        touch(icon, MotionEvent.ACTION_MOVE, 300, 220);
        touch(icon, MotionEvent.ACTION_UP, 300, 220);
        // The icon moves by the finger's delta: down at x 10, move to 300, so 300 - 10 = 290.
        assertEquals(290, params.x);
        int width = SystemInfoUtils.getScreenWidth(app);
        // Released at 290, it snaps to the right edge, where x equals the screen width; the snap
        // is delayed, hence the wait.
        ExampleHost.waitFor(() -> params.x == width);

        // Pressed again, it stays under the finger while held; dragged left, it opens nothing.
        shadowOf(app).clearNextStartedActivities();
        touch(icon, MotionEvent.ACTION_DOWN, 40, 40);
        touch(icon, MotionEvent.ACTION_MOVE, 20, 30);
        // Holding past 600 ms before idling checks the icon follows the finger while it is still
        // held.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        // From x = width, a drag from 40 to 20 moves it by -20.
        assertEquals(width - 20, params.x);
        touch(icon, MotionEvent.ACTION_UP, 20, 30);
        // A drag, even a short one, starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        ExampleHost.waitFor(() -> params.x == width);

        // A tap opens the user centre.
        shadowOf(app).clearNextStartedActivities();
        // Down and up at the same point with no move counts as a tap.
        touch(icon, MotionEvent.ACTION_DOWN, 300, 220);
        touch(icon, MotionEvent.ACTION_UP, 300, 220);
        // The activity start arrives after a delay, so the test polls for it.
        ExampleHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(UserCenterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The game's pause stops the service, which takes the icon away; its resume starts it again.
        PeldeRiaSDK.getInstance().onPause();
        // Robolectric only records the stop, so the test destroys the controller itself to run the
        // service's teardown.
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertNull(icon.getParent());
        Thread.sleep(1000); // its threads end with it
        // Matches thread classes named under the service's class, such as its nested thread types.
        assertTrue(Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getClass().getName().startsWith(FloatWindowService.class.getName())));
        PeldeRiaSDK.getInstance().onResume();
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, with meta state 0; the idle then runs whatever
        // the touch posted.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View view(View root, String name) {
        // Resolves the id by name in the view's own package, since the SDK's layout ids are looked
        // up at runtime.
        return root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
    }

    private static void tap(Dialog dialog, String name) {
        view(dialog.getWindow().getDecorView(), name).performClick();
    }

    @Test
    public void userCentreOpensOnItsPage() throws Exception {
        PeldeRiaMainUser user = start();
        // No login happens in this test; the call still returns true and opens the centre.
        assertTrue(user.showAccountCenter());
        Activity centre = ExampleHost.showNextScreen();
        assertEquals(UserCenterActivity.class, centre.getClass());
        // The centre's WebView is expected to load ResourceConfig.USER_CENTER_URL.
        assertEquals(ResourceConfig.USER_CENTER_URL, shadowOf((WebView) HostSteps.view(centre, "mWebview")).getLastLoadedUrl());
    }

    @Test
    public void exitAsksAndConfirmReportsTheLogout() throws Exception {
        PeldeRiaMainUser user = start();
        logInNew(user);
        Activity game = ExampleHost.game;
        user.exit();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // tv_left cancels: the dialog closes, the user stays logged in and no service is stopped.
        tap(dialog, "tv_left");
        assertFalse(dialog.isShowing());
        assertTrue(LoginHelper.loginSuccess);
        assertNull(shadowOf(game.getApplication()).getNextStoppedService());
        // Confirm: the plug-in's callback then ends the game's activities, kills the process and
        // calls System.exit, which would end this JVM; the same call with a callback that only
        // keeps the result stands in for it.
        final LogoutResult[] result = new LogoutResult[1];
        // Calls the logout directly with a callback that only records the result.
        PeldeRiaCenter.loginOut(game, logoutResult -> result[0] = logoutResult);
        dialog = ShadowDialog.getLatestDialog();
        tap(dialog, "tv_right");
        assertFalse(dialog.isShowing());
        // Confirming stops the floating window service before reporting the logout.
        assertEquals(FloatWindowService.class.getName(), shadowOf(game.getApplication()).getNextStoppedService().getComponent().getClassName());
        // The result carries LOGOUT_CODE_OUT and the uid still stored as current.
        assertEquals(LogoutResult.LOGOUT_CODE_OUT + " " + PrefUtil.getInstance(game).getCurrentUid(), result[0].getCode() + " " + result[0].getOpenUid());
        assertFalse(LoginHelper.loginSuccess);
        // The activities made since the start end.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        PeldeRiaCenter.killActivities();
        assertTrue(screen.isFinishing());
    }
}
