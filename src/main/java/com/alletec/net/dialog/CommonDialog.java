/*
 * Shows a reusable confirmation box with an optional HTML title and subtitle and up to two
 * buttons, reporting clicks through OnClickTwoButtonListener. The dialog never dismisses itself,
 * so the listener must call dismiss, as CertificationDialog's under-age prompt does.
 */
package com.alletec.net.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alletec.net.core.StringUtils;
import com.alletec.net.net.ResourceConfig;
import com.alletec.net.utils.DrawableUtil;
import com.alletec.net.utils.ResourcesId;

public class CommonDialog extends Dialog {

    private Window window = getWindow();
    public Context mContext;


    public CommonDialog(@NonNull Context context) {
        super(context, ResourcesId.getInstance(context).findStyleIdByName("cc_net_v2_transparent_frame_window_style"));
        mContext = context;
    }


    /**
     * Passes null content, so the subtitle view is always hidden.
     */
    public void showTwoButton(String title, String leftBtnText, String rightBtnText, OnClickTwoButtonListener onClickTwoButtonListener) {
        showTwoButton(title, null, leftBtnText, rightBtnText, onClickTwoButtonListener);
    }


    /**
     * Any text that StringUtils.isEmpty treats as empty hides its view with GONE; e.g. a null left
     * text leaves only the right button. Title and content go through Html.fromHtml, while button
     * labels are shown as plain text.
     */
    public void showTwoButton(String title, String content, String leftBtnText, String rightBtnText, final OnClickTwoButtonListener onClickTwoButtonListener) {

        setContentView(ResourcesId.getInstance(mContext).findLayoutIdByName("cc_net_v2_dialog_common"));

        TextView tv_dialog_title = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("tv_dialog_title"));
        TextView tv_sub_title = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("tv_sub_title"));
        ImageView iv_close_dialog = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("iv_close_dialog"));
        TextView tv_left = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("tv_left"));
        TextView tv_right = findViewById(ResourcesId.getInstance(mContext).findViewIdByName("tv_right"));
        tv_left.setBackground(DrawableUtil.createSelector(ResourceConfig.MainButtonCorner,ResourceConfig.getMainColor()));
        tv_right.setBackground(DrawableUtil.createSelector(ResourceConfig.MainButtonCorner,ResourceConfig.getMainColor()));

        if (StringUtils.isEmpty(title)) {
            tv_dialog_title.setVisibility(View.GONE);
        } else {
            tv_dialog_title.setVisibility(View.VISIBLE);
            tv_dialog_title.setText(Html.fromHtml(title));
        }
        if (StringUtils.isEmpty(content)) {
            tv_sub_title.setVisibility(View.GONE);
        } else {
            tv_sub_title.setVisibility(View.VISIBLE);
            tv_sub_title.setText(Html.fromHtml(content));
        }
        if (StringUtils.isEmpty(leftBtnText)) {
            tv_left.setVisibility(View.GONE);
        } else {
            tv_left.setVisibility(View.VISIBLE);
            tv_left.setText(leftBtnText);
            tv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickTwoButtonListener.onClickLeft();
                }
            });
        }

        if (StringUtils.isEmpty(rightBtnText)) {
            tv_right.setVisibility(View.GONE);
        } else {
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText(rightBtnText);
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickTwoButtonListener.onClickRight();
                }
            });
        }


        // The close icon always routes to onClickLeft, even when the left button is hidden, so the
        // listener has to be non-null and must treat closing like the left button.
        iv_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickTwoButtonListener.onClickLeft();
            }
        });

        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Outside taps and back are ignored, leaving the buttons and the close icon as the only
        // ways out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        show();
    }


    /**
     * Button callbacks; implementations decide when the dialog is dismissed.
     */
    public interface OnClickTwoButtonListener {
        public void onClickLeft();

        public void onClickRight();
    }
}
