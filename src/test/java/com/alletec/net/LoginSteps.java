package com.alletec.net;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alletec.net.core.PrefUtil;
import com.alletec.net.core.ToastUtils;
import com.alletec.net.eventbus.EventBus;
import com.alletec.net.helper.LoginHelper;
import com.alletec.net.pa.dto.AccountUtil;
import com.pelderia.sdk.PeldeRiaSDK;
import com.u8.example.ExampleHost;
import com.u8.sdk.PeldeRiaMainSDK;
import com.u8.sdk.PeldeRiaMainUser;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/** What the host and a user do around the SDK's login screens, for the login tests. */
final class LoginSteps {
    static final List<String> heard = PeldeRiaSDK.getInstance().heard;

    private LoginSteps() {
    }

    /** The host's start as in a fresh process: the SDK singletons that keep the last test's context go first. */
    static PeldeRiaMainUser start() throws Exception {
        for (Class<?> type : new Class<?>[]{PrefUtil.class, AccountUtil.class, ToastUtils.class, LoginHelper.class, EventBus.class, PeldeRiaMainSDK.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        PeldeRiaMainUser user = ExampleHost.start();
        heard.clear();
        return user;
    }

    /** The game closes, once the config fetch after each login has answered (else it lands in the next test). */
    static void stop() throws Exception {
        long logins = heard.stream().filter(line -> line.startsWith("onLoginResult") || line.startsWith("onSwitchAccount")).count();
        ExampleHost.waitFor(() -> shadowOf(ExampleHost.game.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> "com.pelderia.v2.sdk.refresh".equals(intent.getAction())).count() >= logins);
        PeldeRiaSDK.getInstance().onPause();
        PeldeRiaSDK.getInstance().onDestroy();
        ExampleHost.server.stop();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(Activity screen, String name) {
        return (T) screen.findViewById(screen.getResources().getIdentifier(name, "id", screen.getPackageName()));
    }

    static String text(Activity screen, String name) {
        return ((TextView) view(screen, name)).getText().toString();
    }

    static void type(Activity screen, String name, String text) {
        ((TextView) view(screen, name)).setText(text);
    }

    /** Taps like a user, not sooner than 800 ms after the last tap (the main holder drops quicker ones). */
    static void tap(Activity screen, String name) throws InterruptedException {
        Thread.sleep(800);
        view(screen, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks the user agreement and privacy policy box, unless it is ticked. */
    static void agree(Activity screen) throws InterruptedException {
        if (view(screen, "view_policy_agree").getVisibility() != View.VISIBLE) {
            tap(screen, "fl_policy_agree");
        }
    }

    /** From the login screen's main holder: the account holder, the account and password, "start game". */
    static void loginByAccount(Activity login, String account, String password) throws InterruptedException {
        agree(login);
        tap(login, "tv_login_by_account");
        type(login, "et_account", account);
        type(login, "et_password", password);
        tap(login, "tv_start_game");
    }

    /** Waits until the host has heard the count-th thing and returns it. */
    static String heard(int count) throws Exception {
        ExampleHost.waitFor(() -> heard.size() >= count);
        return heard.get(count - 1);
    }

    /** Waits for the host's count-th callback, a login result, and returns its JSON. */
    static JSONObject loginResult(int count) throws Exception {
        String line = heard(count);
        return new JSONObject(line.substring(line.indexOf(' ') + 1));
    }
}
