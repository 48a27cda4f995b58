/*
 * Stand-in for appcompat-v7's ContextThemeWrapper, which Glide 4.8's drawable decoder names. The SDK
 * doesn't use appcompat; without this class the JVM's verifier rejects that decoder, whereas Android
 * falls back to its support-v4 path, as Glide then does here.
 */
package android.support.v7.view;

import android.content.Context;
import android.content.res.Resources;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    /**
     * Only the Theme constructor here; appcompat's class also takes a theme resource id.
     */
    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, theme);
    }
}
