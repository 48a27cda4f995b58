/*
 * Stand-in for the host framework's user plug-in base (package com.pelderia.sdk, not served by any
 * registry). The host builds the plug-in and calls these methods on it.
 */
package com.pelderia.sdk;

public abstract class PeldeRiaUserAdapter {
    public abstract void login();

    public abstract void switchLogin();

    public abstract void submitExtraData(UserExtraData extraData);

    public abstract void exit();

    public abstract boolean isSupportMethod(String methodName);

    public abstract void queryAntiAddiction();
}
