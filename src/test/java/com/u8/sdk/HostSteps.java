package com.u8.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alletec.net.activity.AutoLoginActivity;
import com.alletec.net.core.PrefUtil;
import com.alletec.net.core.ToastUtils;
import com.alletec.net.eventbus.EventBus;
import com.alletec.net.helper.LoginHelper;
import com.alletec.net.pa.business.PeldeRiaCenter;
import com.alletec.net.pa.dto.AccountUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelderia.sdk.PeldeRiaSDK;
import com.u8.example.ExampleHost;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/** What the host and a user do around the SDK's start, screens and dialogs, for the job tests. */
public final class HostSteps {
    /** What the host heard. */
    public static final List<String> heard = PeldeRiaSDK.getInstance().heard;

    /**
     * Only static helpers; no instances.
     */
    private HostSteps() {
    }

    /**
     * The host's start as in a fresh process: each test gets a new Application, so the SDK's
     * singletons that keep the last test's context, files and subscribers are dropped first.
     */
    public static PeldeRiaMainUser start() throws Exception {
        // Each of these keeps its instance in a static field of its own type; clearing it makes
        // the next getInstance build afresh with the new Application.
        for (Class<?> type : new Class<?>[]{PrefUtil.class, AccountUtil.class, ToastUtils.class, LoginHelper.class, EventBus.class, PeldeRiaMainSDK.class}) {
            for (Field field : type.getDeclaredFields()) {
                // Only fields of the class's own type are cleared; other statics stay, hence the
                // separate resets below.
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        LoginHelper.loginSuccess = false;
        ReflectionHelpers.setStaticField(PeldeRiaCenter.class, "lastTime", 0L); // no login call yet, so none within 500 ms
        // heard(count) and loginResult(count) count from here, so each test starts at 1.
        heard.clear();
        return ExampleHost.start();
    }

    /** The game closes, once the config fetch after each login has answered (else it lands in the next test). */
    public static void stop() throws Exception {
        // A switch of account also fetches the config, so it counts like a login.
        long logins = heard.stream().filter(line -> line.startsWith("onLoginResult") || line.startsWith("onSwitchAccount")).count();
        // Each answered fetch sends one refresh broadcast; waiting for as many as there were
        // logins keeps a late answer out of the next test.
        ExampleHost.waitFor(() -> shadowOf(ExampleHost.game.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> "com.pelderia.v2.sdk.refresh".equals(intent.getAction())).count() >= logins);
        // Pause before destroy, as the game's own lifecycle would.
        PeldeRiaSDK.getInstance().onPause();
        PeldeRiaSDK.getInstance().onDestroy();
        ExampleHost.server.stop();
    }

    /** A new user's login: fast register on the login screen, then "start game". */
    public static void registerNew(PeldeRiaMainUser user) throws Exception {
        user.login();
        Activity screen = ExampleHost.showNextScreen();
        if (screen instanceof AutoLoginActivity) { // an account of an earlier test is saved: change account
            tap(screen, "btn_change_account");
            screen = ExampleHost.showNextScreen();
        }
        if (view(screen, "tv_change_login_type") != null) { // the change-account holder: other ways in
            tap(screen, "tv_change_login_type");
        }
        // A copy that is never reassigned, so the lambda below may use it.
        Activity login = screen;
        agree(login);
        tap(login, "tv_fast_register");
        // Fast register fills in the account later, not within the tap.
        ExampleHost.waitFor(() -> !text(login, "et_account").isEmpty());
        // The user gave storage earlier (for the credentials image), so the screen registers at once.
        shadowOf(login.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage was granted just above, so this tap goes on to register.
        tap(login, "tv_start_game");
    }

    /** registerNew, then waits for the login that the host hears and returns it. */
    public static JsonObject logInNew(PeldeRiaMainUser user) throws Exception {
        registerNew(user);
        // The newest line has to be the login result, not any earlier one.
        ExampleHost.waitFor(() -> heard.get(heard.size() - 1).startsWith("onLoginResult "));
        return JsonParser.parseString(heard.get(heard.size() - 1).substring("onLoginResult ".length())).getAsJsonObject();
    }

    /** Ticks the user agreement and privacy policy box, unless it is ticked. */
    public static void agree(Activity screen) throws InterruptedException {
        // The tick view shows only when the box is ticked.
        if (view(screen, "view_policy_agree").getVisibility() != View.VISIBLE) {
            tap(screen, "fl_policy_agree");
        }
    }

    /** From the login screen's main holder: the account holder, the account and password, "start game". */
    public static void loginByAccount(Activity login, String account, String password) throws InterruptedException {
        agree(login);
        tap(login, "tv_login_by_account");
        type(login, "et_account", account);
        type(login, "et_password", password);
        tap(login, "tv_start_game");
    }

    /** Waits until the host has heard the count-th thing and returns it. */
    public static String heard(int count) throws Exception {
        ExampleHost.waitFor(() -> heard.size() >= count);
        // count is 1-based: heard(1) is the first line.
        return heard.get(count - 1);
    }

    /** Waits for the host's count-th callback, a login result, and returns its JSON. */
    public static JSONObject loginResult(int count) throws Exception {
        String line = heard(count);
        // The JSON follows the first space, after the callback's name.
        return new JSONObject(line.substring(line.indexOf(' ') + 1));
    }

    /** The app's manifest meta-data, which the SDK reads at each start. */
    public static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        // The live bundle, not a copy: a put or remove here is what the SDK reads at its next
        // start.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    public static int id(String name) {
        // Gives 0 when no such id exists, and the lookup of 0 then finds no view.
        return ExampleHost.game.getResources().getIdentifier(name, "id", ExampleHost.game.getPackageName());
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Activity screen, String name) {
        // The cast is unchecked: a wrong T only fails where the caller uses the view.
        return (T) screen.findViewById(id(name));
    }

    public static String text(Activity screen, String name) {
        return ((TextView) view(screen, name)).getText().toString();
    }

    public static void type(Activity screen, String name, String text) {
        ((TextView) view(screen, name)).setText(text);
    }

    /** Taps like a user, not sooner than 800 ms after the last tap (the login screen's main holder drops quicker ones). */
    public static void tap(Activity screen, String name) throws InterruptedException {
        // The sleep comes before the click, so a first tap also waits out any earlier tap.
        Thread.sleep(800);
        view(screen, name).performClick();
        // Runs what the click posted to the main thread before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for a showing dialog with the view of this id name and returns the latest such. (Each login
     * adds a polling schedule, so a long run may see a later poll's warning come up too.)
     */
    public static Dialog dialog(String view) throws Exception {
        Dialog[] found = new Dialog[1];
        ExampleHost.waitFor(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                // Later dialogs in the list replace earlier matches, so the latest showing one
                // wins.
                found[0] = shown.isShowing() && shown.findViewById(id(view)) != null ? shown : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static String text(Dialog dialog, String name) {
        return ((TextView) dialog.findViewById(id(name))).getText().toString();
    }

    public static void click(Dialog dialog, String name) {
        dialog.findViewById(id(name)).performClick();
        // Runs what the click posted before the caller checks the dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the real-name form with a name and this ID number and submits it; returns the form. */
    public static Dialog fillRealName(String idCard) throws Exception {
        // Waits until the form is up before filling it.
        Dialog form = dialog("et_user_name");
        ((TextView) form.findViewById(id("et_user_name"))).setText("张三");
        ((TextView) form.findViewById(id("et_id_number"))).setText(idCard);
        click(form, "tv_do_commit");
        return form;
    }
}
