/*
 * Shows an anti-addiction warning built from a PerfectWarmInfo, with an optional red line of text,
 * an optional close button and a confirm button. Views are bound in onCreate, which Dialog runs on
 * first show. The callback field is read only at click time, so setCallBack works before or after
 * show.
 */
package com.alletec.net.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alletec.net.core.DialogUtils;
import com.alletec.net.core.ImageLoader;
import com.alletec.net.core.StringUtils;
import com.alletec.net.net.ResourceConfig;
import com.alletec.net.pa.bean.PerfectWarmInfo;
import com.alletec.net.utils.DrawableUtil;
import com.alletec.net.utils.ResourcesId;

public class PerfectWarmDialog extends Dialog {
    TextView tvWarn;  //警告文本
    TextView tvTime;  //时间文本
    TextView btnCommit; //确认按钮

    DialogUtils.ConfirmDialogCall confirmDialogCall;

    PerfectWarmInfo warmInfo;

    public PerfectWarmDialog(Context context, PerfectWarmInfo warmInfo) {
        super(context, ResourcesId.getInstance(context).findStyleIdByName("CCNetV2DialogStyle"));
        this.warmInfo = warmInfo;
    }

    public void setCallBack(DialogUtils.ConfirmDialogCall confirmDialogCall) {
        this.confirmDialogCall = confirmDialogCall;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(ResourcesId.getInstance(getContext()).findLayoutIdByName("cc_net_v2_dialog_anti_addiction_warm"));
        tvWarn = findViewById(ResourcesId.getInstance(getContext()).findViewIdByName("tv_warm"));
        tvTime = findViewById(ResourcesId.getInstance(getContext()).findViewIdByName("tv_time"));
        btnCommit = findViewById(ResourcesId.getInstance(getContext()).findViewIdByName("btn_commit"));
        btnCommit.setBackground(DrawableUtil.createSelector(ResourceConfig.MainButtonCorner,ResourceConfig.getMainColor()));
        // With a null warmInfo only the layout and the confirm button's background are set; texts
        // and listeners stay unset.
        if (warmInfo != null) {
            ImageView btn_close = findViewById(ResourcesId.getInstance(getContext()).findViewIdByName("btn_close"));
            ImageLoader.loadAsBitmap(btn_close, ResourcesId.getInstance(getContext()).findDrawableIdByName("cc_net_v2_btn_close_blue"), ResourceConfig.getIconConfig().getBtnCloseBlue());
            // With a callback set, closing defers to onLeftClick and does not dismiss; without
            // one, the dialog dismisses itself.
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmDialogCall != null) {
                        confirmDialogCall.onLeftClick();
                    } else {
                        dismiss();
                    }
                }
            });

            if (!warmInfo.isClose_btn()) {
                btn_close.setVisibility(View.GONE);
            }

            // Messages over 50 characters drop to 26 sp, since setTextSize takes sp; e.g. 51
            // characters shrink, while exactly 50 keep the layout's size.
            if (warmInfo.getMsg() != null && warmInfo.getMsg().length() > 50) {
                tvWarn.setTextSize(26);
            }
            tvWarn.setText(warmInfo.getMsg());
            if (StringUtils.isEmpty(warmInfo.getRed_msg())) {
                tvTime.setVisibility(View.GONE);
            } else {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(warmInfo.getRed_msg());
            }
            btnCommit.setText(warmInfo.getButton_text());
            // Confirm always dismisses, after calling onRightClick when a callback exists.
            btnCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmDialogCall != null) {
                        confirmDialogCall.onRightClick();
                    }
                    dismiss();
                }
            });

        }

    }

    /**
     * Left empty, so the back key does nothing while the warning is up.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void show() {
        super.show();
    }

}
