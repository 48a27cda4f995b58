/*
 * Base activity that can hide the system bars through SystemUiHider. Subclasses switch the mode
 * with setSystemUiHide, which stores fullScreenFlag and calls updateHider. onResume calls
 * updateHider again, and onPause removes the visibility listener and any pending hide. While the
 * mode is on, the bars are hidden when the window gains focus, and whenever the hider reports them
 * visible a hide is posted 3000 ms later through a Handler.
 */
package com.alletec.net.pa.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.alletec.net.wrapper.SystemUiHider.SystemUiHider;
import com.alletec.net.wrapper.Wrapper;

/**
 * 提供一些公共方法
 */
public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS in the window attributes and writes them back; the
	 * flag exists from KitKat on, which the TargetApi marks.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	protected void onResume() {
		super.onResume();
		// Rebuilds the hider on each resume, so the mode chosen earlier takes effect again after
		// onPause removed the listener.
		updateHider();
	}

	@Override
	protected void onPause() {
		super.onPause();
		clearHiderListener();
	}

	/**
	 * 当窗口焦点变化时回调
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// With focus in full-screen mode the bars are hidden; losing focus, or having the mode
		// off, shows them.
		if (uiHider != null) {
			if (hasFocus && fullScreenFlag) {
				uiHider.hide();
			} else {
				uiHider.show();
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Run from onPause: detaching the listener and removing the queued runnable stops a delayed
	 * hide from firing while the activity is paused.
	 */
	private void clearHiderListener() {
		if (uiHider != null)
			uiHider.setOnVisibilityChangeListener(null);

		if (hideHandler != null)
			hideHandler.removeCallbacks(hideRunnable);
	}

	private void updateHider() {

		if (fullScreenFlag) {
			// fullScreenFlag is true inside this branch, so the ternary picks 6, and that value is
			// passed to SystemUiHider.getInstance as the hider configuration.
			fullScreenCfg = fullScreenFlag ? 6 : Wrapper.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? 3 : 1;

		} else {
			fullScreenCfg = 0;
		}

		if (fullScreenCfg != 0) {
			// Each pass with a nonzero configuration creates a new Handler, Runnable and hider,
			// replacing any earlier ones.
			hideHandler = new Handler();
			hideRunnable = new Runnable() {
				@Override
				public void run() {
					uiHider.hide();
				}
			};

			uiHider = SystemUiHider.getInstance(this, findViewById(android.R.id.content), fullScreenCfg);

			uiHider.setup();
			uiHider.setOnVisibilityChangeListener(new SystemUiHider.OnVisibilityChangeListener() {
				@Override
				public void onVisibilityChange(boolean visible) {
					if (visible) {
						// Showing the bars restarts the 3000 ms countdown, so they hide again on
						// their own.
						hideUiDelayed();
					}

				}
			});
		}

		// Hides at once if the bars are still showing after setup.
		if (fullScreenCfg != 0 && uiHider != null && uiHider.isVisible()) {
			uiHider.hide();
		}
	}

	/**
	 * fullScreenFlag is the requested mode, and fullScreenCfg is the hider configuration derived
	 * from it, where 0 means no hiding.
	 */
	private boolean fullScreenFlag = false;
	int fullScreenCfg = 0;
	protected SystemUiHider uiHider;

	/**
	 * Turning the mode off sets the configuration to 0 but keeps any earlier hider, which is then
	 * told to show the bars.
	 */
	public void setSystemUiHide(boolean hide) {
		fullScreenFlag = hide;
		updateHider();
		if (uiHider != null) {
			if (fullScreenFlag) {
				if (uiHider.isVisible()) {
					uiHider.hide();
				}
			} else {
				uiHider.show();
			}
		}

	}

	private Handler hideHandler;

	private Runnable hideRunnable;

	protected void hideUiDelayed() {
		// Uses the hideHandler created by updateHider; removing the pending runnable first keeps
		// at most one delayed hide queued.
		hideHandler.removeCallbacks(hideRunnable);
		if (fullScreenCfg != 0)
			hideHandler.postDelayed(hideRunnable, 3000);

	}

}
