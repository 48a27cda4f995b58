package com.u8.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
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

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** What the host and a user do around the start and in the game, for the start and in-game tests. */
final class HostSteps {
    private HostSteps() {
    }

    /**
     * The host's start as in a fresh process: each test gets a new Application, so the SDK's
     * singletons that keep the last test's context, files and subscribers are dropped first.
     */
    static PeldeRiaMainUser start() throws Exception {
        for (Class<?> type : new Class<?>[]{PrefUtil.class, AccountUtil.class, ToastUtils.class, LoginHelper.class, EventBus.class, PeldeRiaMainSDK.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        LoginHelper.loginSuccess = false;
        PeldeRiaSDK.getInstance().heard.clear();
        return ExampleHost.start();
    }

    /** The host's start, then a new player's login as a user makes it: fast register on the login screen. */
    static PeldeRiaMainUser startLoggedIn() throws Exception {
        PeldeRiaMainUser user = start();
        user.login();
        final Activity login = ExampleHost.showNextScreen();
        tap(login, "fl_policy_agree");
        // The login screen drops a tap that comes within 800 ms of the last one.
        Thread.sleep(800);
        tap(login, "tv_fast_register");
        ExampleHost.waitFor(() -> ((TextView) view(login, "et_account")).length() > 0);
        tap(login, "tv_start_game");
        ExampleHost.waitFor(() -> LoginHelper.loginSuccess);
        return user;
    }

    /** The app's manifest meta-data, which the SDK reads at each start. */
    static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    static View view(Activity screen, String name) {
        return screen.findViewById(screen.getResources().getIdentifier(name, "id", screen.getPackageName()));
    }

    static void tap(Activity screen, String name) {
        view(screen, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
