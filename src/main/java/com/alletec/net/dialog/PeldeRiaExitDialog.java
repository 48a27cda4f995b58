/*
 * Asks the player to confirm leaving the game. Cancel only closes the dialog. Confirm stops the
 * floating window service, clears the static login flag and hands a LogoutResult to the callback.
 */
package com.alletec.net.dialog;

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

import com.alletec.net.callback.PeldeRiaLogoutCallback;
import com.alletec.net.core.PrefUtil;
import com.alletec.net.helper.LoginHelper;
import com.alletec.net.net.ResourceConfig;
import com.alletec.net.pa.dto.LogoutResult;
import com.alletec.net.pa.service.FloatWindowService;
import com.alletec.net.utils.DrawableUtil;
import com.alletec.net.utils.ResourcesId;

/**
 * 退出页面
 */
public class PeldeRiaExitDialog extends Dialog {
    public Context mContext;

    private Window window;

    private PeldeRiaLogoutCallback peldeRiaLogoutCallback;

    public PeldeRiaExitDialog(@NonNull Context context, PeldeRiaLogoutCallback callback) {
        super(context, ResourcesId.getInstance(context).findStyleIdByName("cc_net_v2_transparent_frame_window_style"));
        this.peldeRiaLogoutCallback = callback;
        // Read after the super constructor, so this is the window styled by the looked-up theme.
        window = getWindow();
        mContext = context;
    }

    /**
     * Each call sets the content view again and rebinds both listeners before showing.
     */
    public void showExitDialog() {
        setContentView(ResourcesId.getInstance(mContext).findLayoutIdByName("cc_net_v2_dialog_exit"));
        TextView tv_left = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("tv_left"));
        TextView tv_right = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("tv_right"));
        tv_left.setBackground(DrawableUtil.createSelector(ResourceConfig.MainButtonCorner,ResourceConfig.getMainColor()));
        tv_right.setBackground(DrawableUtil.createSelector(ResourceConfig.MainButtonCorner,ResourceConfig.getMainColor()));
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs in order: service stopped, result built with LOGOUT_CODE_OUT and the
                // current uid from PrefUtil, LoginHelper.loginSuccess cleared, dialog dismissed.
                // Only then is the callback invoked, so it sees the logged-out flag. The callback
                // is called without a null check, so the constructor needs a non-null one.
                getContext().stopService(new Intent(getContext(), FloatWindowService.class));
                LogoutResult result = new LogoutResult();
                result.setCode(LogoutResult.LOGOUT_CODE_OUT);
                result.setMessage("退出游戏");
                result.setOpenUid(PrefUtil.getInstance(getContext()).getCurrentUid());
                LoginHelper.loginSuccess = false;
                dismiss();
                Log.e("点击退出","======");
                peldeRiaLogoutCallback.onLoginOut(result);
                Log.e("退出回调","======");
            }
        });

        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        show();
    }

}
