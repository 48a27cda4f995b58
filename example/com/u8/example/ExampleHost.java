package com.u8.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alletec.net.net.ResourceConfig;
import com.alletec.srhj.BaseApplication;
import com.pelderia.sdk.IApplicationListener;
import com.pelderia.sdk.PayParams;
import com.pelderia.sdk.PeldeRiaSDK;
import com.pelderia.sdk.SDKParams;
import com.u8.sdk.PeldeRiaApplication;
import com.u8.sdk.PeldeRiaMainSDK;
import com.u8.sdk.PeldeRiaMainUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import sdkserver.SdkServer;

/**
 * The example host: does the host framework's part and no more. It starts the SDK server's stand-in
 * and points the SDK at it, gives the stand-in PeldeRiaSDK the game Activity and its SDKParams, calls
 * the application listeners as the host does, builds the user plug-in, forwards the Activity's
 * lifecycle, then calls the plug-in. Each SDK screen that the plug-in starts is shown, as the system
 * would, and named. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    /**
     * Static so the static helpers and their lambdas reach them; start() sets both before any
     * other method uses them.
     */
    public static SdkServer server;
    public static Activity game;

    /** The host's start: returns the user plug-in, built once the SDK's config has arrived. */
    public static PeldeRiaMainUser start() throws Exception {
        server = new SdkServer("10001", "example-private-key", "example-shanyan-id");
        ResourceConfig.SDK_ROOT_URL = server.start();
        Application app = RuntimeEnvironment.getApplication();
        PeldeRiaSDK.getInstance().onAppCreate(app);
        // Same order as the host: PeldeRiaApplication, then BaseApplication, each attached to the
        // base context before its create call.
        for (IApplicationListener listener : new IApplicationListener[]{new PeldeRiaApplication(), new BaseApplication()}) {
            listener.onProxyAttachBaseContext(app);
            listener.onProxyCreate();
        }
        // The host's Application starts long before its game Activity: the config has arrived by then.
        waitFor(() -> ResourceConfig.PAY_URL.startsWith(server.getBaseUrl()));
        game = Robolectric.buildActivity(Activity.class).setup().get();
        PeldeRiaSDK.getInstance().init(game, new SDKParams().put("PAPA_APPNAME", "Example Game").put("PATA_RATIO", "10"));
        PeldeRiaMainUser user = new PeldeRiaMainUser(game);
        PeldeRiaSDK.getInstance().onResume();
        return user;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Wall-clock deadline. Each round idles the looper for 50 ms and sleeps 20 ms, so it is
        // about 140 rounds at most if the condition is quick.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Advances the main looper's clock by 50 ms and runs the tasks due by then; the sleep
            // lets the SDK's own threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Shows the next SDK screen that was started, as the system would, and names it; the system's permission screen is left out. */
    public static Activity showNextScreen() throws Exception {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand out the intent it found. An intent with no
        // component, such as the system's permission screen, is taken off the queue and skipped.
        waitFor(() -> (next[0] = shadowOf(game.getApplication()).getNextStartedActivity()) != null && next[0].getComponent() != null);
        // Throws if the started component is not an Activity.
        Class<? extends Activity> screen = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("[host] screen opened: " + screen.getSimpleName());
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    /** Logs in on the login screen as a user would: agree, phone login, number, the SMS code, start game. */
    public static void loginByPhone(Activity screen, String phone) throws Exception {
        tap(screen, "fl_policy_agree");
        tap(screen, "tv_login_by_mobile");
        ((TextView) screen.findViewById(id(screen, "et_phone"))).setText(phone);
        tap(screen, "tv_get_verify_code");
        waitFor(() -> server.getSmsCode(phone) != null);
        System.out.println("[user] SMS code " + server.getSmsCode(phone));
        ((TextView) screen.findViewById(id(screen, "et_password"))).setText(server.getSmsCode(phone));
        // Counted before the tap, so the wait below needs an entry that the start-game tap added.
        int heard = PeldeRiaSDK.getInstance().heard.size();
        tap(screen, "tv_start_game");
        waitFor(() -> PeldeRiaSDK.getInstance().heard.size() > heard);
    }

    private static int id(Activity screen, String name) {
        return screen.getResources().getIdentifier(name, "id", screen.getPackageName());
    }

    /** The login screen drops a tap that comes within 800 ms of the last one. */
    private static void tap(Activity screen, String name) throws InterruptedException {
        Thread.sleep(800);
        screen.findViewById(id(screen, name)).performClick();
        // Runs the work posted by the click before the next step reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        PeldeRiaMainUser user = start();
        user.login();
        Activity screen = showNextScreen();
        // Off unless the JVM runs with -Dexample.login=true; without it the login screen stays
        // open and pay runs anyway.
        if (Boolean.getBoolean("example.login")) {
            loginByPhone(screen, "13900000000");
        }
        PeldeRiaMainSDK.getInstance().pay(new PayParams("order-1", 6, "p1", "60 gems", "1", "r1", "Hero", "ext"));
        PeldeRiaSDK.getInstance().onPause();
        PeldeRiaSDK.getInstance().onDestroy();
        // Stopped last, after the SDK's pause and destroy, which may still call it.
        server.stop();
    }
}
