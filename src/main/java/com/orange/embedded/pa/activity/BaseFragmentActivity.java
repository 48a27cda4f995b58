/*
 * Base activity that can hide the system bars and keep them hidden while full-screen mode is on.
 * setSystemUiHide stores the flag and rebuilds the SystemUiHider through updateHider, onResume
 * rebuilds it again, and onPause drops its listener and any pending hide. While the mode is on,
 * each time the bars become visible a hide is scheduled 3000 ms later, and focus changes hide or
 * show them at once.
 */
package com.orange.embedded.pa.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.alletec.net.wrapper.SystemUiHider.SystemUiHider;
import com.alletec.net.wrapper.Wrapper;

public class BaseFragmentActivity extends FragmentActivity
{
	private Runnable hideRunnable;
	private Handler hideHandler;
    protected SystemUiHider uiHider;
    private boolean fullScreenFlag = false;
    
    /**
     * 0 means no hiding; updateHider is the only writer, setting 6 while fullScreenFlag is true
     * and 0 otherwise.
     */
    int fullScreenCfg = 0;
	private void clearHiderListener()
	{
		// Both checks are needed because uiHider and hideHandler are only created when the config
		// is non-zero.
		if (uiHider != null){
			uiHider.setOnVisibilityChangeListener(null);
		}
		if (hideHandler != null){
			hideHandler.removeCallbacks(hideRunnable);
		}
	}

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
	 
    private void updateHider()
    {
		if (fullScreenFlag) {
			fullScreenCfg = fullScreenFlag ? 
					6 :
					(Wrapper.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? 3 : 1);
		} else {
			fullScreenCfg = 0;
		}

        // Each call with a non-zero config builds a new Handler, Runnable and hider, replacing the
        // earlier ones.
        if (fullScreenCfg != 0) {
	    	hideHandler = new Handler();    	
	    	hideRunnable = new Runnable() {
	    		@Override
	    		public void run()
	    		{
	    			uiHider.hide();
	    		}
	    	};
	        uiHider = SystemUiHider.getInstance(this, findViewById(android.R.id.content), fullScreenCfg);
	        uiHider.setup();
		    uiHider.setOnVisibilityChangeListener(new SystemUiHider.OnVisibilityChangeListener() {
		        @Override
		        public void onVisibilityChange(boolean visible)
		        {
		            if (visible ) {
		            	hideUiDelayed();
		            }
		        }
		    });
        }
		/* hide now for callers */
		if (fullScreenCfg != 0 && uiHider != null && uiHider.isVisible()) {
        	uiHider.hide();
		}
    }
    
    protected void hideUiDelayed()
    {
		// Removing first leaves at most one pending hide, so repeated calls push the hide to 3000
		// ms after the last call; hideHandler must already have been created by updateHider.
		hideHandler.removeCallbacks(hideRunnable);
		if (fullScreenCfg != 0) {
			hideHandler.postDelayed(hideRunnable, 3000);
		}
    }
    
	@Override
    protected void onPause() {
        super.onPause();
        clearHiderListener();
    }
	
    @Override
    protected void onResume()
    {
    	super.onResume();
	    updateHider();
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
    	if (uiHider != null) {
    		// Gaining focus in full-screen mode hides the bars; losing focus, or not being in that
    		// mode, shows them.
    		if (hasFocus && fullScreenFlag) {
    			uiHider.hide();
    		} else {
    			uiHider.show();
    		}
    	}
    	super.onWindowFocusChanged(hasFocus);
    }
    
	public void setSystemUiHide(boolean hide)
	{
		fullScreenFlag = hide;
		updateHider();
    	if (uiHider != null) {
    		if (fullScreenFlag) {
    			if (uiHider.isVisible()){
    				uiHider.hide();
    			}
    		} else {
				uiHider.show();
    		}
    	}
	}
}
