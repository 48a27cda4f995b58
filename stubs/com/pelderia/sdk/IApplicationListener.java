/*
 * Stand-in for the host framework's application listener (package com.pelderia.sdk, not served by any
 * registry). The host calls these hooks from its own Application.
 */
package com.pelderia.sdk;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
    void onProxyCreate();

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration config);

    void onProxyTerminate();
}
