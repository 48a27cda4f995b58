/*
 * Builds and shows the SDK's dialogs and toasts: a pay-finish dialog, a loading dialog, a
 * perfect-warm dialog, a token-expired notice and a two-button pay-exit prompt. Styles, layouts
 * and views are looked up by name at run time through ResourcesId. Dialogs that end a flow dismiss
 * themselves, report the pay status to a PeldeRiaPayCallback when one exists, and then finish the
 * host Activity. showToast keeps one toast in a static field, so a new message replaces the one on
 * screen.
 */
package com.orange.embedded.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orange.embedded.callback.PeldeRiaPayCallback;
import com.alletec.net.dialog.CommonDialog;
import com.alletec.net.dialog.PerfectWarmDialog;
import com.alletec.net.pa.bean.PerfectWarmInfo;
import com.orange.embedded.pa.business.PeldeRiaCenter;
import com.alletec.net.utils.ResourcesId;
import com.alletec.net.core.PrefUtil;

import java.util.regex.Pattern;

public class DialogUtils {

    private static Toast toast;
    /**
     * Holds the last toast shown, so it can be cancelled before the next one appears.
     */
    private static Toast mToast;

    /**
     * 充值退出提示框
     */
    public static Dialog createConfirmExitDialog(final Activity context, final PeldeRiaPayCallback callback, final int status, String pay_amount) {

        final Dialog dialog = new Dialog(context, ResourcesId.getInstance(context).findStyleIdByName("cc_net_v2_embedded_transparent_frame_window_style"));

        View layout = LayoutInflater.from(context).inflate(ResourcesId.getInstance(context).findLayoutIdByName("cc_net_v2_embedded_pay_finish_dialog"), null);
        TextView titleTV = layout.findViewById(ResourcesId.getInstance(context).findViewIdByName("title"));
        TextView contentTV = layout.findViewById(ResourcesId.getInstance(context).findViewIdByName("message"));

        Button bindPhoneBT = layout.findViewById(ResourcesId.getInstance(context).findViewIdByName("bindPhone"));
        Button exitBT = layout.findViewById(ResourcesId.getInstance(context).findViewIdByName("backGame"));
        layout.findViewById(ResourcesId.getInstance(context).findViewIdByName("notice"));
        layout.findViewById(ResourcesId.getInstance(context).findViewIdByName("adview"));
        final LinearLayout noPhoneNoticeLayout = layout.findViewById(ResourcesId.getInstance(context).findViewIdByName("noPhoneNotice"));

        // This default text is replaced below only for status 5000, 5001 or 5003.
        contentTV.setText("支付尚未完成,您确定放弃此次支付吗?");
        PrefUtil.getInstance(context).getLastLoginAccount();

        // Hiding the bind-phone button and the no-phone notice leaves backGame as the only visible
        // button. setCancelable(false) also blocks the back key.
        bindPhoneBT.setVisibility(View.GONE);
        noPhoneNoticeLayout.setVisibility(View.GONE);
        dialog.setContentView(layout);

        // Example: status 5000 with pay_amount "6" shows 充值金额6元, parsed as HTML. Codes 5003 and
        // 5001 also replace the title. Any other status keeps the default question and the
        // layout's own title.
        if (status == 5000) {
            contentTV.setText(Html.fromHtml("充值金额" + pay_amount + "元"));
        } else if (status == 5003) {
            titleTV.setText("提示");
            contentTV.setText("支付中请稍后查看");
        } else if (status == 5001) {
            titleTV.setText("提示");
            contentTV.setText("支付失败请重新提交");
        }

        // The dialog is dismissed before the Activity finishes, so its window does not outlive the
        // Activity. The callback receives the status this dialog was built with.
        exitBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (callback != null)
                    callback.onPayFinished(status);
                context.finish();
            }
        });
        // Runs the same steps as the exit button.
        bindPhoneBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (callback != null)
                    callback.onPayFinished(status);
                context.finish();
            }
        });
        dialog.setCancelable(false);
        return dialog;
    }

    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context, ResourcesId.getInstance(context).findStyleIdByName("cc_net_v2_embedded_transparent_frame_window_style"));
        // The loading dialog can be closed with the back key. The caller must show it and dismiss
        // it.
        dialog.setCancelable(true);
        int layout = ResourcesId.getInstance(context).findLayoutIdByName("cc_net_v2_embedded_loading_layout_gray");
        dialog.setContentView(layout);

        return dialog;
    }

    public static PerfectWarmDialog createPerfectWarmDialog(Context context, PerfectWarmInfo info) {
        PerfectWarmDialog mDialog = new PerfectWarmDialog(context, info);
        // Neither outside taps nor the back key close this dialog, so its own controls must
        // dismiss it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        return mDialog;
    }

    /**
     * token失效dialog
     */
    public static Dialog createTokenFailedDialog(final Activity context) {

        final Dialog dialog = new Dialog(context, ResourcesId.getInstance(context).findStyleIdByName("cc_net_v2_embedded_transparent_frame_window_style"));

        View layout = LayoutInflater.from(context).inflate(ResourcesId.getInstance(context).findLayoutIdByName("cc_net_v2_embedded_dialog_token_failed"), null);
        View tvToGame = layout.findViewById(ResourcesId.getInstance(context).findViewIdByName("tv_to_game"));
        dialog.setContentView(layout);
        // The only way out dismisses the dialog and finishes the Activity. The back key is blocked
        // below.
        tvToGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                context.finish();
            }
        });

        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 判断是否为合法手机号
     */
    private static boolean isMobileNO(String mobiles) {
        // Accepts 11 digits starting 13x, 18x, or 15x with any digit but 4. For example,
        // 13800138000 matches and 15412345678 does not. The pattern is compiled on every call.
        return Pattern
                .compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$")
                .matcher(mobiles).matches();
    }

    public static void showPayExitDialog(final Activity context, final int status) {
        final CommonDialog commonDialog = new CommonDialog(context);
        // The left button cancels the payment. It reports the status through the callback
        // registered in PeldeRiaCenter, if any, and finishes the Activity. The right button only
        // dismisses the prompt, so payment continues.
        commonDialog.showTwoButton("确定退出", "支付尚未完成,您确定放弃此次支付吗?", "取消支付", "继续支付", new CommonDialog.OnClickTwoButtonListener() {
            @Override
            public void onClickLeft() {
                commonDialog.dismiss();
                PeldeRiaPayCallback callback = PeldeRiaCenter.getCallBackListener();
                if (callback != null)
                    callback.onPayFinished(status);
                context.finish();
            }

            @Override
            public void onClickRight() {
                commonDialog.dismiss();
            }
        });
    }

    public static void showToast(Context context, String str) {
        // Cancelling the previous toast stops messages from queueing behind each other.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public interface ConfirmDialogCall {
        void onLeftClick();

        void onRightClick();
    }
}
