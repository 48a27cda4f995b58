/*
 * Singleton that polls the server once a minute through LoginHelper.queryPolling on a
 * single-thread scheduled executor. The JSON reply is parsed into
 * CommonResponse<GameProcessResponse>, and its info is handed to the UI thread. There it may open
 * a certification dialog and a popup that closes itself, opens certification, or exits the game.
 * init must supply the Context before startProcess, because the request uses it and UI work only
 * runs when it is an Activity. pause only flips the isRun flag, so the schedule keeps running and
 * each tick either polls or skips.
 */
package com.alletec.net.pa.bean;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alletec.net.core.DialogUtils;
import com.alletec.net.core.PrefUtil;
import com.alletec.net.core.ToastUtils;
import com.alletec.net.dialog.CertificationDialog;
import com.alletec.net.dialog.PerfectWarmDialog;
import com.alletec.net.helper.LoginHelper;
import com.alletec.net.net.AsyncHttpCallBack;
import com.alletec.net.net.NetWorkAction;
import com.alletec.net.pa.business.PeldeRiaCenter;
import com.alletec.net.pa.dto.CommonResponse;
import com.alletec.net.pa.dto.GameProcessResponse;

import java.lang.reflect.Type;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 *
 * 游戏进程管理，每分钟一次轮训
 */
public class GameProcessManager {
    /**
     * Read on every tick; volatile so a write from pause or startProcess on the caller's thread is
     * seen by the executor thread.
     */
    private volatile boolean isRun = true;
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static GameProcessManager instance;
    private  ScheduledExecutorService scheduledExecutorService;
    /**
     * 1 × 60 × 1000 = 60,000 ms, the fixed period between polls.
     */
    private static final  long SLEEP_TIME = 1 * 60 * 1000L;
    private LoginHelper loginHelper;

    public LoginHelper getLoginHelper() {
        if (loginHelper==null){
            // Fetched from LoginHelper.the() on first use and cached for later polls.
            loginHelper = LoginHelper.the();
        }
        return loginHelper;
    }

    public ScheduledExecutorService getScheduledExecutorService() {
        return scheduledExecutorService;
    }

    private GameProcessManager(){
        // A single worker thread, so poll ticks and tasks passed to schedule run one at a time.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    }
    private Context mContext;
    /**
     * Call this before startProcess: the context goes into every poll request, and dialogs appear
     * only when it is an Activity.
     */
    public void init(Context context){
        mContext = context;

    }
    public static GameProcessManager getInstance() {
        if (instance == null) {
            instance = new GameProcessManager();
        }
        return instance;
    }

    /**
     * 启动 轮训
     */
    public synchronized void startProcess(){
        isRun = true;
        // Each call adds another fixed-rate task to the same executor, so calling it twice gives
        // two polls per minute; the first run has delay 0 and starts at once.
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // A paused manager keeps its schedule and only skips the request, so resuming
                // needs no rescheduling.
                if(isRun)
                getProcess();
            }
        },0,SLEEP_TIME, TimeUnit.MILLISECONDS);

    }
    private void stopProcess(){
        // Same effect as pause(true).
        isRun = false;
    }

    /**
     * 是否暂停游戏轮训
     * @param isPause
     */
    public void pause(boolean isPause){
        // pause(true) makes later ticks skip the request, and pause(false) lets them poll again.
        isRun = !isPause;
    }


    /**
     * Returns true as soon as the request is issued; the reply is handled later in the callback.
     */
    private boolean getProcess() {
        getLoginHelper().queryPolling(mContext, new AsyncHttpCallBack() {
            @Override
            public void onSuccess(NetWorkAction action, String result) {
                try {
                    Gson gson = new Gson();
                    // The TypeToken keeps the generic CommonResponse<GameProcessResponse> type, so
                    // Gson can build the nested data.
                    Type type = new TypeToken<CommonResponse<GameProcessResponse>>() {
                    }.getType();
                  CommonResponse<GameProcessResponse> baseBean= gson.fromJson(result, type);

                    // A missing response or missing data shows the network error toast, while data
                    // with no info does nothing.
                    if (baseBean != null && baseBean.getData()!=null) {
                        final GameProcessResponse processResponse = baseBean.getData().getInfo();
                        if (processResponse != null){
                            // 从UI线程中调用
                            runWithUiThread(new Runnable() {
                                @Override
                                public void run() {

                            PrefectGuide prefectGuideBean = processResponse.getPerfect_guide();
                            if (prefectGuideBean != null) {
                                // The guide is stamped with the current uid from PrefUtil before
                                // it is shown, and its close_btn decides whether certification can
                                // be skipped.
                                prefectGuideBean.setUid(PrefUtil.getInstance(mContext).getCurrentUid());
                                showCertification(prefectGuideBean, prefectGuideBean.close_btn);
                            }
                            PerfectWarmInfo pop_window = processResponse.getPop_window();
                            // Called even when pop_window is null; showWarmInfo does nothing in
                            // that case.
                            showWarmInfo(pop_window);
                                }
                            });
                        }

                    } else {
                        ToastUtils.getInstance(mContext).showToastNetError();
                    }
                }catch (Exception e){
                    // Any parse or handling exception here is also shown as a network error;
                    // exceptions thrown later inside the UI runnable are not caught by this block.
                    e.printStackTrace();
                    ToastUtils.getInstance(mContext).showToastNetError();
                }


            }
        });
        return true;
    }


    /**
     * 实名认证
     * @param bean
     * @param isCanSkip
     */
    private void showCertification(PrefectGuide bean, boolean isCanSkip){
        // Acts only when show_type equals the certification event, and does not build a second
        // dialog while one is still showing; the dialog is created on PeldeRiaCenter's context,
        // and its result listener ignores the outcome.
        if (EVENT_ACTION_CERTIFICATION.equals(bean.getShow_type())) {
            if (certificationDialog == null || !certificationDialog.isShowing()) {
                certificationDialog = new CertificationDialog(PeldeRiaCenter.getContext(), isCanSkip, new AuthenticationListener() {
                    @Override
                    public void onResult(int result_code, String identityCard, String realName) {

                    }
                });
                certificationDialog.queryCertification(true);
            }

        }
    }

    private CertificationDialog certificationDialog;

    /**
     * Event strings that show_type, button_event and close_btn_event are compared against.
     */
    public static final String EVENT_ACTION_CLOSE = "close";
    public static final String EVENT_ACTION_PERFECT = "perfect";
    public static final String EVENT_ACTION_CERTIFICATION = "certification";
    public static final String EVENT_ACTION_CRASH = "crash";

    /**
     * 弹窗-退出游戏 or 关闭dialog
     * @param pop_window
     */
    private void showWarmInfo(final PerfectWarmInfo pop_window) {
        if (pop_window!=null){
            // flash_back exits the game at once with no dialog; otherwise the popup's buttons
            // decide what happens.
            if (pop_window.isFlash_back()){
                PeldeRiaCenter.exitGame(0);
            }else {
                final PerfectWarmDialog dialog  = DialogUtils.createPerfectWarmDialog(mContext, pop_window);
                dialog.setCallBack(new DialogUtils.ConfirmDialogCall() {
                    @Override
                    public void onLeftClick() {
                        // Left button: a crash event exits the game, and any other value just
                        // dismisses the popup.
                        if (EVENT_ACTION_CRASH.equals(pop_window.getClose_btn_event())){
                            PeldeRiaCenter.exitGame( 0);
                        }else{
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onRightClick() {
                        if (EVENT_ACTION_CRASH.equals(pop_window.getButton_event())){
                            PeldeRiaCenter.exitGame( 0);
                        }else{
                            // Right button with the certification event: opens certification from
                            // the nested config, whose own show_type must also be certification,
                            // and then dismisses the popup.
                            if (EVENT_ACTION_CERTIFICATION.equals(pop_window.getButton_event())){
                                if (pop_window.getCertification_config()!=null){
                                    showCertification(pop_window.getCertification_config(),pop_window.getCertification_config().close_btn);
                                }
                            }
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }

        }
    }

    private void runWithUiThread(Runnable runnable){
        // Only an Activity can post to its UI thread; a null or non-Activity context makes the
        // runnable go unrun.
        if(mContext!=null&&mContext instanceof  Activity){
            Activity activity =(Activity)mContext;
            if(activity!=null){
                activity.runOnUiThread(runnable);
            }
        }
    }

    public void schedule(Runnable runnable, int delTime){
        // Runs a one-shot task after delTime ms on the same single thread that runs the polls.
        scheduledExecutorService.schedule(runnable,delTime,TimeUnit.MILLISECONDS);
    }
}
