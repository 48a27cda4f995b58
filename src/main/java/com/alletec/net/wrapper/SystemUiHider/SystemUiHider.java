package com.alletec.net.wrapper.SystemUiHider;

import android.app.Activity;
import android.view.View;

/**
 * Hides and shows the status bar (and navigation bar) through the anchor view's system UI
 * visibility, and reports each change the system makes to the listener.
 * Flags: 0x2 hides the status bar, 0x6 also hides the navigation bar; 0x1 (whole-screen layout
 * on devices before API 11) needs nothing on API 19, the SDK's minimum.
 */
public class SystemUiHider {
    private static final int FLAG_FULLSCREEN = 0x2;
    /**
     * 0x6 includes the fullscreen bit, so hiding navigation also hides the status bar.
     */
    private static final int FLAG_HIDE_NAVIGATION = FLAG_FULLSCREEN | 0x4;

    private final View anchorView;
    private final int showFlags;
    private final int hideFlags;
    /** The bits whose presence means the UI is hidden. */
    private final int testFlags;
    /**
     * Starts true and changes only through the listener that setup installs.
     */
    private boolean visible = true;
    private OnVisibilityChangeListener listener;

    public interface OnVisibilityChangeListener {
        void onVisibilityChange(boolean visible);
    }

    public static SystemUiHider getInstance(Activity activity, View anchorView, int flags) {
        return new SystemUiHider(anchorView, flags);
    }

    private SystemUiHider(View anchorView, int flags) {
        this.anchorView = anchorView;
        int show = View.SYSTEM_UI_FLAG_VISIBLE;
        // LOW_PROFILE is always part of hide and test, so a dimmed bar already counts as hidden.
        int hide = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        int test = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        if ((flags & FLAG_FULLSCREEN) != 0) {
            // The layout flags sit in both show and hide, so content stays laid out behind the
            // bars and does not jump when they toggle.
            show |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            hide |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        // Both bits must be set; 0x4 alone adds nothing.
        if ((flags & FLAG_HIDE_NAVIGATION) == FLAG_HIDE_NAVIGATION) {
            show |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            hide |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            test |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        showFlags = show;
        hideFlags = hide;
        testFlags = test;
    }

    /**
     * Until setup runs, isVisible and the listener do not follow the system's changes.
     */
    public void setup() {
        anchorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int vis) {
                // Visible only when none of the test bits remain set.
                visible = (vis & testFlags) == 0;
                if (visible) {
                    // The system cleared the hide flags (e.g. on a touch); restore the stable layout.
                    anchorView.setSystemUiVisibility(showFlags);
                }
                if (listener != null) {
                    listener.onVisibilityChange(visible);
                }
            }
        });
    }

    public boolean isVisible() {
        return visible;
    }

    public void hide() {
        anchorView.setSystemUiVisibility(hideFlags);
    }

    public void show() {
        anchorView.setSystemUiVisibility(showFlags);
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        this.listener = listener;
    }
}
