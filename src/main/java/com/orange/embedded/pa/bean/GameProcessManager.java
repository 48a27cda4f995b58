/*
 * Singleton that polls the server once a minute and turns each reply into on-screen prompts. init
 * stores the Context, startProcess schedules getProcess on a single-thread executor, and pause or
 * stopProcess only make each tick skip the request while the task keeps running. Each reply is
 * parsed with Gson; then, on the UI thread, a guide may open a CertificationDialog and a pop
 * window may open a PerfectWarmDialog or end the game. The dialog field is kept so that a second
 * certification dialog is not opened while one is showing.
 */
package com.orange.embedded.pa.bean;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alletec.net.core.DialogUtils;
import com.alletec.net.core.PrefUtil;
import com.alletec.net.core.ToastUtils;
import com.orange.embedded.dialog.CertificationDialog;
import com.alletec.net.dialog.PerfectWarmDialog;
import com.orange.embedded.helper.LoginHelper;
import com.orange.embedded.net.AsyncHttpCallBack;
import com.orange.embedded.net.NetWorkAction;
import com.orange.embedded.pa.business.PeldeRiaCenter;
import com.alletec.net.pa.bean.PerfectWarmInfo;
import com.alletec.net.pa.bean.PrefectGuide;
import com.alletec.net.pa.dto.CommonResponse;
import com.alletec.net.pa.dto.GameProcessResponse;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GameProcessManager {
    public static final String EVENT_ACTION_CERTIFICATION = "certification";
    public static final String EVENT_ACTION_CLOSE = "close";
    public static final String EVENT_ACTION_CRASH = "crash";
    public static final String EVENT_ACTION_PERFECT = "perfect";
    /**
     * 60000 ms between two polls.
     */
    private static final long SLEEP_TIME = 60000;
    private static GameProcessManager instance = null;
    private CertificationDialog certificationDialog;
    /**
     * Volatile because callers set it on their own threads while the executor thread reads it on
     * each tick.
     */
    private volatile boolean isRun = true;
    private LoginHelper loginHelper;
    private Context mContext;
    /**
     * One thread runs both the repeating poll and any task passed to schedule, one at a time.
     */
    private ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();

    private GameProcessManager() {
    }

    public static GameProcessManager getInstance() {
        if (instance == null) {
            instance = new GameProcessManager();
        }
        return instance;
    }

    /**
     * Sends the query through LoginHelper and handles the reply in the callback; the method itself
     * returns true at once, before any reply arrives.
     */
    private boolean getProcess() {
        getLoginHelper().queryPolling(this.mContext, new AsyncHttpCallBack() {
            public void onSuccess(NetWorkAction action, String result) {
            	
                try {
                    CommonResponse<GameProcessResponse> response = new Gson().fromJson(result, new TypeToken<CommonResponse<GameProcessResponse>>() {
                    }.getType());
                    
                    // A reply that parses to null or carries no data is treated as a network
                    // error.
                    if (response == null || response.getData() == null) {
                        ToastUtils.getInstance(GameProcessManager.this.mContext).showToastNetError();
                        return;
                    }
                    final GameProcessResponse processResponse = response.getData().getInfo();
                    try {
                        // Data without info is not an error: nothing is shown and no toast
                        // appears.
                        if (processResponse == null) {
                            return;
                        }
                        GameProcessManager.this.runWithUiThread(new Runnable() {
                            public void run() {
                                PrefectGuide perfect_guide = processResponse.getPerfect_guide();
                                if (perfect_guide != null) {
                                    // The current uid from PrefUtil is stamped on the guide before
                                    // it is shown.
                                    perfect_guide.setUid(PrefUtil.getInstance(GameProcessManager.this.mContext).getCurrentUid());
                                    GameProcessManager.this.showCertification(perfect_guide, perfect_guide.isClose_btn());
                                }
                                // Runs whether or not a guide was shown, so one reply can open
                                // both dialogs.
                                GameProcessManager.this.showWarmInfo(processResponse.getPop_window());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.getInstance(GameProcessManager.this.mContext).showToastNetError();
                    }
                } catch (Exception e) {
                	e.printStackTrace();
	                ToastUtils.getInstance(GameProcessManager.this.mContext).showToastNetError();
                }
            }
        });
        return true;
    }

    private void runWithUiThread(Runnable runnable) {
    	// UI work needs an Activity; with any other Context the runnable is dropped and nothing is
    	// shown.
    	if (this.mContext instanceof Activity) {
    		((Activity) this.mContext).runOnUiThread(runnable);
    	}
    }

    private void showCertification(PrefectGuide perfect_guide, boolean close_btn) {
        // Only a show_type of certification opens a dialog; any other value, or a repeat while the
        // current dialog is showing, does nothing.
        if (EVENT_ACTION_CERTIFICATION.equals(perfect_guide.getShow_type())) {
            if (this.certificationDialog != null && this.certificationDialog.isShowing()) {
                return;
            }
            // The dialog is built on PeldeRiaCenter's Context rather than mContext, and its
            // listener ignores every result.
            this.certificationDialog = new CertificationDialog(PeldeRiaCenter.getContext(), close_btn, new AuthenticationListener() {
                public void onResult(int resultCode, String idCardNo, String realName) {
                }
            });
            this.certificationDialog.queryCertification(true);
        }
    }

    private void showWarmInfo(final PerfectWarmInfo pop_window) {
        if (pop_window != null) {
            // flash_back takes priority: the game exits with code 0 and no dialog is built.
            if (pop_window.isFlash_back()) {
                PeldeRiaCenter.exitGame(0);
                return;
            }
            final PerfectWarmDialog dialog = DialogUtils.createPerfectWarmDialog(this.mContext, pop_window);
            dialog.setCallBack(new DialogUtils.ConfirmDialogCall() {
                public void onLeftClick() {
                    // Left button: a close_btn_event of crash exits the game, and any other value
                    // just dismisses the dialog.
                    if (GameProcessManager.EVENT_ACTION_CRASH.equals(pop_window.getClose_btn_event())) {
                        PeldeRiaCenter.exitGame(0);
                    } else {
                        dialog.dismiss();
                    }
                }

                public void onRightClick() {
                    if (GameProcessManager.EVENT_ACTION_CRASH.equals(pop_window.getButton_event())) {
                        PeldeRiaCenter.exitGame(0);
                    } else {
                        // Right button: certification opens the nested config's dialog when that
                        // config exists, and the warm dialog is then dismissed either way.
                        if (GameProcessManager.EVENT_ACTION_CERTIFICATION.equals(pop_window.getButton_event()) && pop_window.getCertification_config() != null) {
                            GameProcessManager.this.showCertification(pop_window.getCertification_config(), pop_window.getCertification_config().isClose_btn());
                        }
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Same effect as pause(true): the scheduled task stays, but it skips its requests.
     */
    private void stopProcess() {
        this.isRun = false;
    }

    public LoginHelper getLoginHelper() {
        if (this.loginHelper == null) {
            this.loginHelper = LoginHelper.the();
        }
        return this.loginHelper;
    }

    public ScheduledExecutorService getScheduledExecutorService() {
        return this.scheduledExecutorService;
    }

    /**
     * Must be called before the first poll reply arrives, since the toasts and the warm dialog use
     * this Context.
     */
    public void init(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * pause(true) makes ticks skip the query; pause(false) lets them resume at the next tick, with
     * no immediate poll.
     */
    public void pause(boolean pause) {
        this.isRun = !pause;
    }

    /**
     * delay is in milliseconds, and the task waits behind any poll already running on the same
     * thread.
     */
    public void schedule(Runnable task, int delay) {
        this.scheduledExecutorService.schedule(task, delay, TimeUnit.MILLISECONDS);
    }

    public synchronized void startProcess() {
        this.isRun = true;
        // The first poll runs SLEEP_TIME after this call and then every SLEEP_TIME; at a fixed
        // rate, a slow tick makes later ones start late rather than overlap.
        this.scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            public void run() {
                if (GameProcessManager.this.isRun) {
                    GameProcessManager.this.getProcess();
                }
            }
        }, SLEEP_TIME, SLEEP_TIME, TimeUnit.MILLISECONDS);
    }
}
