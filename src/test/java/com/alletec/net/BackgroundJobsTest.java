/*
 * Starts the SDK through ExampleHost under Robolectric and checks what its background jobs
 * produce: statistics and socket messages recorded by ExampleHost.server, the entries in
 * GismSDK.events, and crash files on external storage. Each test starts the host itself. Before it
 * runs, the metadata holds media channel 5, and afterwards the server is stopped. Results that
 * arrive asynchronously are polled with ExampleHost.waitFor.
 */
package com.alletec.net;

import static com.u8.sdk.HostSteps.logInNew;
import static com.u8.sdk.HostSteps.metaData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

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
    @Before
    public void publishOnChannel5() {
        // Runs before any test starts the host, so the channel is already in the metadata at
        // start.
        metaData().putString("PA_MEDIA_CHANNEL", "5");
    }

    @After
    public void stopServer() throws Exception {
        // @After runs even when a test fails, so the server is always stopped before the next
        // test.
        ExampleHost.server.stop();
    }

    @Test
    public void startAndRedDotStatisticsReachTheDataServer() throws Exception {
        String uid = logInNew(ExampleHost.start()).get("uid").getAsString();
        List<JsonObject> statistics = ExampleHost.server.statistics;
        // Statistics are sent in the background, so the test waits for the last expected event
        // before it reads the list.
        ExampleHost.waitFor(() -> events(statistics).contains("menuRadShow"));
        List<String> events = events(statistics);
        assertEquals("startApp", events.get(0));
        assertTrue(events.contains("startSDK"));
        // events() keeps the order of statistics, so an index in one list picks the matching JSON
        // object in the other.
        JsonObject redDot = statistics.get(events.indexOf("menuRadShow"));
        assertEquals(uid, redDot.get("uid").getAsString());
        assertEquals("10001", redDot.get("appKey").getAsString());
        assertEquals("1001", redDot.get("gameId").getAsString());
        assertEquals("3.0.2", redDot.getAsJsonObject("data").get("sdkVersion").getAsString());
    }

    @Test
    public void adPlatformOfTheChannelHearsInitActivationRegisterRoleAndExit() throws Exception {
        // The list is static and keeps entries between tests, so it is cleared before this start
        // in order for init to be entry 0.
        GismSDK.events.clear();
        PeldeRiaMainUser user = ExampleHost.start();
        logInNew(user);
        user.submitExtraData(new UserExtraData(UserExtraData.TYPE_CREATE_ROLE, "r1", "Hero", "3", 7));
        // onDestroy must produce the last entry, exitApp.
        PeldeRiaSDK.getInstance().onDestroy();
        List<String> events = GismSDK.events;
        assertEquals("init:123456:PeldeRia Game:1", events.get(0));
        assertTrue(events.containsAll(Arrays.asList("launchApp", "register:true:default", "role")));
        assertEquals("exitApp", events.get(events.size() - 1));
    }

    @Test
    public void messageSocketLogsInBeatsAndReconnectsAfterADrop() throws Exception {
        JsonObject login = logInNew(ExampleHost.start());
        List<String> messages = ExampleHost.server.socketMessages;
        // The first and only message expected at this point is the login message.
        ExampleHost.waitFor(() -> messages.size() == 1);
        JsonObject hello = JsonParser.parseString(messages.get(0)).getAsJsonObject();
        assertEquals("login", hello.get("event").getAsString());
        JsonObject data = hello.getAsJsonObject("data");
        assertEquals(login.get("uid"), data.get("uid"));
        assertEquals(login.get("token"), data.get("token"));
        assertEquals(1001, data.get("gameId").getAsInt());
        // Passing 20 seconds of looper time makes the next socket message due, and the test
        // expects its event to be "health".
        idled(20);
        ExampleHost.waitFor(() -> messages.size() >= 2);
        assertEquals("health", JsonParser.parseString(messages.get(1)).getAsJsonObject().get("event").getAsString());
        ExampleHost.server.dropSockets();
        // Each poll passes another 30 seconds; idled returns true so it can sit inside the
        // condition. The wait ends once the login message appears again after index 1, which means
        // the socket logged in again after the drop.
        ExampleHost.waitFor(() -> idled(30) && messages.lastIndexOf(messages.get(0)) > 1);
    }

    @Test
    public void crashIsWrittenToExternalStorage() throws Exception {
        ExampleHost.start();
        // The exception is uncaught on a new thread, so the default handler installed at start
        // receives it. join waits until that thread has finished.
        Thread game = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        game.start();
        game.join();
        File dir = new File(Environment.getExternalStorageDirectory(), "cc_net/crash");
        // Exactly one crash file is expected in the directory.
        ExampleHost.waitFor(() -> dir.list() != null && dir.list().length == 1);
        String crash = new String(Files.readAllBytes(dir.listFiles()[0].toPath()), StandardCharsets.UTF_8);
        // A crash file starts with the device IMEI, then ";error::" and the message. The stack
        // trace that follows names this test's lambda.
        assertTrue(crash.startsWith(MetaUtils.getIMEI(ExampleHost.game) + ";error::boom"));
        assertTrue(crash.contains(getClass().getName() + ".lambda$crashIsWrittenToExternalStorage$"));
    }

    @Test
    public void crashGoesOnToTheHandlerInstalledBefore() throws Exception {
        // A one-element array lets the lambda record the message it receives.
        String[] handed = new String[1];
        // This handler is installed before start, so the SDK's handler finds it already in place
        // and must pass the crash on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handed[0] = e.getMessage());
        ExampleHost.start();
        Thread game = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        game.start();
        game.join();
        // The uncaught handler runs on the dying thread before join returns, so the value is
        // already set here.
        assertEquals("boom", handed[0]);
    }

    /** Lets this many seconds of the main looper's time pass. */
    private static boolean idled(int seconds) {
        // idleFor runs every main-looper task that falls due within this time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return true;
    }

    private static List<String> events(List<JsonObject> statistics) {
        // Each statistic is mapped to its event name, in the same order as the statistics list.
        return statistics.stream().map(s -> s.get("event").getAsString()).collect(Collectors.toList());
    }
}
