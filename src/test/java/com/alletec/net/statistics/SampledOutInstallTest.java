package com.alletec.net.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alletec.net.activity.LoginActivity;
import com.bytedance.applog.AppLog;
import com.pelderia.sdk.PeldeRiaSDK;
import com.pelderia.sdk.UserExtraData;
import com.u8.example.ExampleHost;
import com.u8.sdk.PeldeRiaMainUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

/** Ad attribution of an install that the sampling against the config's discount left out. */
@RunWith(RobolectricTestRunner.class)
public class SampledOutInstallTest {

    @Test
    public void aSampledOutInstallReportsNothingToItsAdPlatform() throws Exception {
        // The manifest's channel 1 (toutiao) samples no install in: the draw leaves this one out.
        SdkServer.setDiscount("toutiao", 0);
        // Channel 1 comes from the manifest and the discount of 0 was set above, so this start
        // runs with the install already drawn out.
        PeldeRiaMainUser user = ExampleHost.start();
        user.login();
        // The login flow still reaches its screen: sampling only touches what goes to the ad
        // platform.
        assertEquals(LoginActivity.class, ExampleHost.showNextScreen().getClass());
        user.submitExtraData(new UserExtraData(UserExtraData.TYPE_CREATE_ROLE, "r1", "Hero", "3", 7));
        PeldeRiaSDK.getInstance().onDestroy();
        // Not even the role creation, which a sampled-in install reports as createGameRole.
        assertTrue(AppLog.events.isEmpty());
        ExampleHost.server.stop();
    }
}
