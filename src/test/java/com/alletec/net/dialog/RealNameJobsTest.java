/*
 * Tests the real-name form, the host's real-name query, the login warning and the anti-addiction
 * polling dialogs, each after registerNew has made a new user. Switches on ExampleHost.server,
 * setLoginWarning and setPlayTimeUp, decide which warning a test meets. Query results reach the
 * host as strings in heard, such as "onResult 27 0" before the form is sent and "onResult 27 2"
 * after an adult's form. PeldeRiaCenter is instrumented, so ShadowExit takes the place of exitGame
 * and counts calls instead of ending the process.
 */
package com.alletec.net.dialog;

import static com.u8.sdk.HostSteps.click;
import static com.u8.sdk.HostSteps.dialog;
import static com.u8.sdk.HostSteps.fillRealName;
import static com.u8.sdk.HostSteps.heard;
import static com.u8.sdk.HostSteps.id;
import static com.u8.sdk.HostSteps.registerNew;
import static com.u8.sdk.HostSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.alletec.net.pa.business.PeldeRiaCenter;
import com.u8.example.ExampleHost;
import com.u8.sdk.PeldeRiaMainUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * The real-name form, the host's real-name query, the login warning and the anti-addiction
 * polling, against the server stand-in. The game's end stops at PeldeRiaCenter.exitGame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alletec.net.pa.business", shadows = RealNameJobsTest.ShadowExit.class)
public class RealNameJobsTest {
    private PeldeRiaMainUser user;

    /** Stops the forced exit where the SDK calls it, before it ends the process. */
    @Implements(PeldeRiaCenter.class)
    public static class ShadowExit {
        /**
         * start() sets this back to 0, so each test counts only its own exits.
         */
        static int exits;

        @Implementation
        protected static void exitGame(int code) {
            exits++;
        }
    }

    @Before
    public void start() throws Exception {
        // Cleared before the host starts, so whatever start reports stays in heard; the tests only
        // look for particular entries or for the last one.
        heard.clear();
        ShadowExit.exits = 0;
        user = ExampleHost.start();
        // Instrumented, PeldeRiaCenter reads Robolectric's clock, which starts again with each test,
        // and its login drops calls within 500 ms of the last one: its last-call time starts again too.
        ReflectionHelpers.setStaticField(PeldeRiaCenter.class, "lastTime", 0L);
        // Idling the clock by one second moves past the 500 ms window, so the test's first login
        // is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void stop() throws Exception {
        ExampleHost.server.stop();
    }

    @Test
    public void realNameJob() throws Exception {
        registerNew(user);
        // registerNew leaves the polling warning open, and the dialog is found by its btn_commit
        // view.
        Dialog warm = dialog("btn_commit");
        user.queryAntiAddiction();
        ExampleHost.waitFor(() -> heard.contains("onResult 27 0"));
        assertEquals("根据国家防沉迷规定，游戏用户需进行实名认证", text(warm, "tv_warm"));
        click(warm, "btn_commit"); // "去实名" opens the form
        // Birth date 19900101 in the ID, an adult, so no under-age confirmation comes up.
        Dialog form = fillRealName("110101199001011234");
        ExampleHost.waitFor(() -> !form.isShowing());
        user.queryAntiAddiction();
        // Once the form has closed, the same query reports 2 instead of 0.
        ExampleHost.waitFor(() -> heard.contains("onResult 27 2"));
    }

    @Test
    public void formRefusesEmptyInputAndAsksUnderAgeToConfirm() throws Exception {
        registerNew(user);
        click(dialog("btn_commit"), "btn_commit");
        Dialog form = dialog("et_user_name");
        // Committing the empty form only shows a toast, and the form stays open to be filled next.
        click(form, "tv_do_commit");
        assertTrue(ShadowToast.showedToast("请填写正确的身份信息"));
        // Builds an ID from 110101, then today minus 12 years as yyyyMMdd, then 1234, which makes
        // the holder 12 and brings up the under-18 confirmation.
        fillRealName("110101" + LocalDate.now().minusYears(12).format(DateTimeFormatter.BASIC_ISO_DATE) + "1234");
        Dialog confirm = dialog("tv_dialog_title");
        assertTrue(text(confirm, "tv_dialog_title").startsWith("根据国家防沉迷规定，未满18周岁"));
        click(confirm, "tv_right"); // "确认提交"
        ExampleHost.waitFor(() -> !form.isShowing());
        user.queryAntiAddiction(); // under review
        // A submitted under-age form still reports 0.
        ExampleHost.waitFor(() -> heard.contains("onResult 27 0"));
    }

    @Test
    public void loginWarningFirstThenSkipped() throws Exception {
        ExampleHost.server.setLoginWarning(0);
        registerNew(user);
        Dialog warning = dialog("tv_left");
        // The login result is held back while the warning is open.
        assertFalse(heard.toString().contains("onLoginResult"));
        click(warning, "tv_left"); // "暂时跳过" reports 3, then the login is reported
        assertTrue(heard.get(heard.size() - 1).startsWith("onLoginResult"));
    }

    @Test
    public void loginWarningLaterOpensTheForm() throws Exception {
        ExampleHost.server.setLoginWarning(3);
        registerNew(user);
        // In this case the login is reported without waiting for any warning.
        ExampleHost.waitFor(() -> heard.toString().contains("onLoginResult"));
        click(dialog("btn_commit"), "btn_close"); // the first polling warning
        Dialog warning = dialog("tv_left"); // three seconds later
        assertEquals("去认证", text(warning, "tv_right"));
        // tv_right opens the real-name form, found by its et_user_name field.
        click(warning, "tv_right");
        dialog("et_user_name");
    }

    @Test
    public void pollingWarningButtonEndsTheGame() throws Exception {
        // With false, the play-time dialog appears instead of the immediate exit the last test
        // covers.
        ExampleHost.server.setPlayTimeUp(false);
        registerNew(user);
        Dialog warm = dialog("btn_commit");
        assertEquals("您今日的游戏时间已用完", text(warm, "tv_warm"));
        // The close button is hidden, so btn_commit is the only way out, and it ends the game.
        assertEquals(View.GONE, warm.findViewById(id("btn_close")).getVisibility());
        assertEquals(0, ShadowExit.exits);
        click(warm, "btn_commit");
        // exitGame runs on the click, not when the dialog appears.
        assertEquals(1, ShadowExit.exits);
    }

    @Test
    public void pollingFlashBackEndsTheGameAtOnce() throws Exception {
        ExampleHost.server.setPlayTimeUp(true);
        registerNew(user);
        // With true, exitGame is called without any button press.
        ExampleHost.waitFor(() -> ShadowExit.exits > 0);
        // The latest dialog is not the PerfectWarmDialog, so the exit did not wait behind the
        // warning.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PerfectWarmDialog);
    }
}
