package com.alletec.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alletec.net.activity.AutoLoginActivity;
import com.alletec.net.core.MetaUtils;
import com.elsavia.sdk.GismSDK;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelderia.sdk.PeldeRiaSDK;
import com.pelderia.sdk.UserExtraData;
import com.u8.example.ExampleHost;
import com.u8.sdk.PeldeRiaMainUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;


/**
 * The SDK's background jobs against the server's stand-in: statistics, ad attribution, the message
 * socket and crash capture. The game here is published on media channel 5 (UC, the Gism SDK).
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private PeldeRiaMainUser user;

    @Before
    public void publishOnChannel5() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg)
                .applicationInfo.metaData.putString("PA_MEDIA_CHANNEL", "5");
    }

    @After
    public void stopServer() throws Exception {
        ExampleHost.server.stop();
    }

    @Test
    public void startAndRedDotStatisticsReachTheDataServer() throws Exception {
        String uid = logIn().get("uid").getAsString();
        List<JsonObject> statistics = ExampleHost.server.statistics;
        ExampleHost.waitFor(() -> events(statistics).contains("menuRadShow"));
        List<String> events = events(statistics);
        assertEquals("startApp", events.get(0));
        assertTrue(events.contains("startSDK"));
        JsonObject redDot = statistics.get(events.indexOf("menuRadShow"));
        assertEquals(uid, redDot.get("uid").getAsString());
        assertEquals("10001", redDot.get("appKey").getAsString());
        assertEquals("1001", redDot.get("gameId").getAsString());
        assertEquals("3.0.2", redDot.getAsJsonObject("data").get("sdkVersion").getAsString());
    }

    @Test
    public void adPlatformOfTheChannelHearsInitActivationRegisterRoleAndExit() throws Exception {
        GismSDK.events.clear();
        logIn();
        user.submitExtraData(new UserExtraData(UserExtraData.TYPE_CREATE_ROLE, "r1", "Hero", "3", 7));
        PeldeRiaSDK.getInstance().onDestroy();
        List<String> events = GismSDK.events;
        assertEquals("init:123456:PeldeRia Game:1", events.get(0));
        assertTrue(events.containsAll(Arrays.asList("launchApp", "register:true:default", "role")));
        assertEquals("exitApp", events.get(events.size() - 1));
    }

    @Test
    public void messageSocketLogsInBeatsAndReconnectsAfterADrop() throws Exception {
        JsonObject login = logIn();
        List<String> messages = ExampleHost.server.socketMessages;
        ExampleHost.waitFor(() -> messages.size() == 1);
        JsonObject hello = JsonParser.parseString(messages.get(0)).getAsJsonObject();
        assertEquals("login", hello.get("event").getAsString());
        JsonObject data = hello.getAsJsonObject("data");
        assertEquals(login.get("uid"), data.get("uid"));
        assertEquals(login.get("token"), data.get("token"));
        assertEquals(1001, data.get("gameId").getAsInt());
        ExampleHost.waitFor(() -> idled(20) && messages.size() == 2);
        assertEquals("health", JsonParser.parseString(messages.get(1)).getAsJsonObject().get("event").getAsString());
        ExampleHost.server.dropSockets();
        ExampleHost.waitFor(() -> idled(30) && messages.lastIndexOf(messages.get(0)) > 1);
    }

    @Test
    public void crashIsWrittenToExternalStorage() throws Exception {
        ExampleHost.start();
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        File dir = new File(Environment.getExternalStorageDirectory(), "cc_net/crash");
        ExampleHost.waitFor(() -> dir.list() != null && dir.list().length == 1);
        String crash = new String(Files.readAllBytes(dir.listFiles()[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(crash.startsWith(MetaUtils.getIMEI(ExampleHost.game) + ";error::boom"));
        assertTrue(crash.contains(getClass().getName() + ".crashIsWrittenToExternalStorage("));
    }

    /** Lets this many seconds of the main looper's time pass. */
    private static boolean idled(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return true;
    }

    private static List<String> events(List<JsonObject> statistics) {
        return statistics.stream().map(s -> s.get("event").getAsString()).collect(Collectors.toList());
    }

    /**
     * Logs in as a new user would (fast register) and returns what the host heard. An account saved
     * by an earlier test is unknown to this server: from the account list the user goes on to log in.
     */
    private JsonObject logIn() throws Exception {
        user = ExampleHost.start();
        user.login();
        Activity screen = ExampleHost.showNextScreen();
        if (screen instanceof AutoLoginActivity) {
            screen = ExampleHost.showNextScreen();
        }
        Activity login = screen;
        View others = login.findViewById(id(login, "tv_change_login_type"));
        if (others != null) {
            others.performClick();
        }
        ExampleHost.waitFor(() -> login.findViewById(id(login, "tv_fast_register")) != null);
        click(login, "fl_policy_agree");
        Thread.sleep(800); // the login screen takes one tap in 800 ms
        click(login, "tv_fast_register");
        EditText account = login.findViewById(id(login, "et_account"));
        ExampleHost.waitFor(() -> account.length() > 0);
        click(login, "tv_start_game");
        List<String> host = PeldeRiaSDK.getInstance().heard;
        ExampleHost.waitFor(() -> host.get(host.size() - 1).startsWith("onLoginResult "));
        return JsonParser.parseString(host.get(host.size() - 1).substring("onLoginResult ".length())).getAsJsonObject();
    }

    private static void click(Activity activity, String name) {
        activity.findViewById(id(activity, name)).performClick();
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
