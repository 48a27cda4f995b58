/*
 * Shows a non-cancelable exit confirmation. The left button only closes it. The right button stops
 * FloatWindowService, builds a LogoutResult carrying the current uid, clears
 * LoginHelper.loginSuccess, closes the dialog, and then hands the result to the
 * PeldeRiaLogoutCallback.
 */
package com.orange.embedded.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.orange.embedded.callback.PeldeRiaLogoutCallback;
import com.alletec.net.core.PrefUtil;
import com.orange.embedded.helper.LoginHelper;
import com.orange.embedded.net.ResourceConfig;
import com.alletec.net.pa.dto.LogoutResult;
import com.orange.embedded.pa.service.FloatWindowService;
import com.orange.embedded.utils.DrawableUtil;
import com.alletec.net.utils.ResourcesId;

/**
 * 自定义退出对话框
 */
public class PeldeRiaExitDialog extends Dialog {
    public Context mContext;
    private Window window;
    private PeldeRiaLogoutCallback peldeRiaLogoutCallback;

    public PeldeRiaExitDialog(@NonNull Context context,PeldeRiaLogoutCallback peldeRiaLogoutCallback) {
        super(context, ResourcesId.getInstance(context).findStyleIdByName("cc_net_v2_embedded_transparent_frame_window_style"));
        this.peldeRiaLogoutCallback = peldeRiaLogoutCallback;
        // Read after the Dialog constructor has created the window, so showExitDialog can place
        // and size it.
        window = getWindow();
        mContext = context;
    }

    public void showExitDialog() {
        setContentView(ResourcesId.getInstance(mContext).findLayoutIdByName("cc_net_v2_embedded_dialog_exit"));

        TextView left = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("tv_left"));
        TextView right = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("tv_right"));
        left.setBackground(DrawableUtil.createSelector(ResourceConfig.MainButtonCorner, ResourceConfig.getMainColor()));
        right.setBackground(DrawableUtil.createSelector(ResourceConfig.MainButtonCorner, ResourceConfig.getMainColor()));
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service is stopped before the callback runs, so the floating window has
                // already been asked to stop when the host handles the logout.
                getContext().stopService(new Intent(getContext(), FloatWindowService.class));

                LogoutResult logoutResult = new LogoutResult();
                logoutResult.setCode(LogoutResult.LOGOUT_CODE_OUT);
                logoutResult.setMessage("退出游戏");
                // The uid is read from saved preferences when the button is clicked, not when the
                // dialog was built.
                logoutResult.setOpenUid(PrefUtil.getInstance(getContext()).getCurrentUid());

                // This static flag is shared with LoginHelper. It is cleared before the callback,
                // so any code the callback triggers sees loginSuccess as false.
                LoginHelper.loginSuccess = false;
                dismiss();
                Log.e("点击退出","======");

                // The dialog is already dismissed and the login flag cleared by the time the host
                // receives the result.
                peldeRiaLogoutCallback.onLoginOut(logoutResult);
                Log.e("退出回调","======");
            }
        });

        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Neither back presses nor outside taps close the dialog, so its two buttons are the only
        // way out.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        show();
    }
}
