/*
 * Static helpers that build the SDK's toasts and dialogs. Layouts, styles and view ids are
 * resolved by name at runtime through ResourcesId. In the payment dialogs, a button press reports
 * a pay status to a PeldeRiaPayCallback and finishes the hosting Activity. The non-cancelable
 * dialogs can only be left through their buttons.
 */
package com.alletec.net.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alletec.net.callback.PeldeRiaPayCallback;
import com.alletec.net.dialog.CommonDialog;
import com.alletec.net.dialog.PerfectWarmDialog;
import com.alletec.net.pa.bean.PerfectWarmInfo;
import com.alletec.net.pa.business.PeldeRiaCenter;
import com.alletec.net.utils.ResourcesId;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DialogUtils {

    private static Toast toast;
    private static Toast mToast;

    /**
     * Cancels the toast shown before, so rapid calls replace the message on screen instead of
     * queuing one toast after another.
     */
    public static void showToast(Context context, String str) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * Returns a loading dialog with the transparent frame style but does not show it; showing and
     * dismissing it is up to the caller.
     */
    public static Dialog createLoadingDialog(Context context) {
        Dialog loadingDialog = new Dialog(context, ResourcesId.getInstance(context).findStyleIdByName("cc_net_v2_transparent_frame_window_style"));

        loadingDialog.setCancelable(true);// 可以用"返回键"取消
        loadingDialog.setContentView(ResourcesId.getInstance(context).findLayoutIdByName("cc_net_v2_loading_layout_gray"));

        return loadingDialog;
    }


    /**
     * Shows a confirmation at once. The left button abandons the payment, reports status to the
     * callback registered in PeldeRiaCenter when there is one, and finishes the Activity; the
     * right button only dismisses the dialog, so the payment page stays open.
     */
    public static void showPayExitDialog(final Activity context, final int status) {
        final CommonDialog commonDialog =new CommonDialog(context);
        commonDialog.showTwoButton("确定退出","支付尚未完成,您确定放弃此次支付吗?","取消支付","继续支付", new CommonDialog.OnClickTwoButtonListener() {
            @Override
            public void onClickLeft() {
                commonDialog.dismiss();
                PeldeRiaPayCallback callback = PeldeRiaCenter.getCallBackListener();
                if (callback != null){
                    callback.onPayFinished(status);
                }
                context.finish();
            }

            @Override
            public void onClickRight() {
                commonDialog.dismiss();
            }
        });
    }


    /**
     * Builds the pay result dialog without showing it. The message starts as the abandon-payment
     * question. Status 5000 replaces it with the amount, so rmb "6" gives 充值金额6元. Statuses 5003
     * and 5001 also change the title to 提示, and any other status keeps the default text.
     */
    public static Dialog createConfirmExitDialog(final Activity context, final PeldeRiaPayCallback payCallback,final int status, String rmb) {

        final Dialog alertDialog = new Dialog(context, ResourcesId.getInstance(context).findStyleIdByName("cc_net_v2_transparent_frame_window_style"));
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(ResourcesId.getInstance(context).findLayoutIdByName("cc_net_v2_pay_finish_dialog"), null);
        TextView title = view.findViewById(ResourcesId.getInstance(context).findViewIdByName("title"));
        TextView message = view.findViewById(ResourcesId.getInstance(context).findViewIdByName("message"));
        Button bindPhone = view.findViewById(ResourcesId.getInstance(context).findViewIdByName("bindPhone"));
        Button backGame = view.findViewById(ResourcesId.getInstance(context).findViewIdByName("backGame"));
        TextView noticeView = view.findViewById(ResourcesId.getInstance(context).findViewIdByName("notice"));
        ImageView adView = view.findViewById(ResourcesId.getInstance(context).findViewIdByName("adview"));
        LinearLayout noPhoneNotice = view.findViewById(ResourcesId.getInstance(context).findViewIdByName("noPhoneNotice"));

        message.setText("支付尚未完成,您确定放弃此次支付吗?");
        PrefUtil.getInstance(context).getLastLoginAccount();
        // The bind-phone button and its notice are hidden, so backGame is the only visible way out
        // of this non-cancelable dialog.
        bindPhone.setVisibility(View.GONE);
        noPhoneNotice.setVisibility(View.GONE);
        alertDialog.setContentView(view);

        if (status == 5000){
            //支付成功
            message.setText(Html.fromHtml("充值金额" + rmb + "元"));
        }else if (status == 5003){
            //支付中
            title.setText("提示");
            message.setText("支付中请稍后查看");
        } else if (status == 5001){
            //支付失败
            title.setText("提示");
            message.setText("支付失败请重新提交");
        }

        // Both buttons dismiss the dialog, report the same status and finish the Activity, so the
        // caller learns the status before the payment Activity closes.
        backGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (payCallback != null){
                    payCallback.onPayFinished(status);
                }
                context.finish();
            }
        });
        bindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                if (payCallback != null){
                    payCallback.onPayFinished(status);
                }
                context.finish();
            }
        });
        alertDialog.setCancelable(false);
        return alertDialog;
    }

    /**
     * For example, 13812345678 matches, while 15412345678 and the ten-digit 1381234567 fail;
     * matches() requires the whole string to fit the pattern.
     */
    private static boolean isMobileNO(String mobiles) {
        // 13x、15x(154除外)、18x开头的11位手机号
        String telRegex = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";

        Pattern p = Pattern.compile(telRegex);
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Builds a non-cancelable dialog whose single tv_to_game view dismisses it and finishes the
     * Activity; the caller must show it.
     */
    public static Dialog createTokenFailedDialog(final Activity context) {
        final Dialog alertDialog = new Dialog(context, ResourcesId.getInstance(context).findStyleIdByName("cc_net_v2_transparent_frame_window_style"));
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(ResourcesId.getInstance(context).findLayoutIdByName("cc_net_v2_dialog_token_failed"), null);
        View tv_to_game = view.findViewById(ResourcesId.getInstance(context).findViewIdByName("tv_to_game"));
        alertDialog.setContentView(view);
        tv_to_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                context.finish();
            }
        });
        alertDialog.setCancelable(false);
        return alertDialog;
    }


    /**
     * Wraps PerfectWarmDialog so that neither the back key nor a touch outside the window closes
     * it; the caller must still show it.
     */
    public static PerfectWarmDialog createPerfectWarmDialog(Context context, PerfectWarmInfo warmInfo){
        PerfectWarmDialog dialog = new PerfectWarmDialog(context, warmInfo);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    public interface ConfirmDialogCall {
        void onLeftClick();
        void onRightClick();
    }

}
