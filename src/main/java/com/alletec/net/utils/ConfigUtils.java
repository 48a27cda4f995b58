/*
 * Builds the two ShanYanUIConfig layouts for the one-tap login authorization page. Both are shown
 * as a dialog. getDialogUiConfig gives a dialog of fixed height with privacy checkbox images, and
 * getFConfig gives a square dialog sized from the shorter screen side, with the checkbox hidden.
 * Each method first resolves its drawables by resource name through ResourcesId, so those names
 * must exist in the app package, and then chains builder settings. The privacy links in both come
 * from ResourceConfig. Sizes come from AbScreenUtils screen measures read at call time, so a
 * config that is kept after a rotation still has the old sizes.
 */
package com.alletec.net.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.alletec.net.net.ResourceConfig;

/*配置一键登录弹窗*/
public class ConfigUtils {
    /*弹窗布局*/
    public static ShanYanUIConfig getDialogUiConfig(Context mContext) {
        TextView otherTV = new TextView(mContext);
        otherTV.setText("其他方式登录");
        otherTV.setTextColor(0xff3A404C);
        otherTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        RelativeLayout.LayoutParams otherLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        otherLayoutParams.setMargins(0, AbScreenUtils.dp2px(mContext ,230), 0, 0);
        otherLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherTV.setLayoutParams(otherLayoutParams);

        LayoutInflater inflater = LayoutInflater.from(mContext);

        RelativeLayout view_dialog = (RelativeLayout) inflater.inflate(ResourcesId
                .getInstance(mContext).findLayoutIdByName("cc_net_v2_flash_login_dialog_layout"), null);
        RelativeLayout.LayoutParams dialogLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view_dialog.setLayoutParams(dialogLayoutParams);
        view_dialog.setVisibility(View.GONE);

        // Each drawable is looked up by name through ResourcesId, which also stores this context's
        // application context as a side effect. A name missing from the package gives ID 0, and
        // getDrawable then throws Resources.NotFoundException, so the whole method fails instead
        // of building with a blank image. The background, return icon and button drawables share
        // names with getFConfig, so renaming one of those resources affects both layouts.
        Drawable authNavHidden = mContext.getResources().getDrawable(
                ResourcesId.getInstance(mContext).findDrawableIdByName("cc_net_v2_flash_login_auth_dialog_bg"));
        Drawable navReturnImgPath = mContext.getResources().getDrawable(
                ResourcesId.getInstance(mContext).findDrawableIdByName("cc_net_v2_flash_login_return"));
        Drawable logoImgPath = mContext.getResources().getDrawable(
                ResourcesId.getInstance(mContext).findDrawableIdByName("cc_net_v2_notice_icon"));
        Drawable logBtnImgPath = mContext.getResources().getDrawable(
                ResourcesId.getInstance(mContext).findDrawableIdByName("cc_net_v2_flash_login_auth_btn"));

        // The unchecked and checked images are the two states of the privacy checkbox, paired in
        // the builder below with setPrivacyState(true). getFConfig loads neither of them, because
        // it hides the checkbox.
        Drawable uncheckedImgPath = mContext.getResources().getDrawable(
                ResourcesId.getInstance(mContext).findDrawableIdByName("cc_net_v2_ic_ok_no"));
        Drawable checkedImgPath = mContext.getResources().getDrawable(
                ResourcesId.getInstance(mContext).findDrawableIdByName("cc_net_v2_ic_ok"));
        // Each call builds a fresh config with new drawables; nothing is cached between calls.
        // The dialog is 66 below the screen width and 320 high. On a screen reported as 360 wide
        // this gives a 294 by 320 dialog.
        return new ShanYanUIConfig.Builder()
                .setDialogTheme(true, AbScreenUtils.getScreenWidth(mContext , true) - 66, 320,
                        0, 0,
                        false)
                // 授权页背景
                .setAuthBGImgPath(authNavHidden)
                .setDialogDimAmount(0.6f)

                // 授权页导航栏
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setNavTextColor(0xff080808) // 标题字体颜色
                .setNavReturnImgPath(navReturnImgPath) // 返回按钮图标
                .setNavReturnBtnHeight(25) // 单位 dp
                .setNavReturnBtnWidth(25) // 单位 dp
                .setNavReturnBtnWidth(20) // 单位 dp
                .setNavReturnBtnHeight(20) // 单位 dp
                .setNavReturnBtnOffsetRightX(15) // 单位 dp
                .setAuthNavHidden(false) // 是否隐藏自定义的导航栏

                // logo
                .setLogoImgPath(logoImgPath)
                .setLogoWidth(30)
                .setLogoHeight(34)
                .setLogoOffsetY(25)
                .setLogoHidden(false)

                // 号码栏
                .setNumberColor(0xffe5232c)
                .setNumFieldOffsetY(24)
                .setNumberSize(19)

                // 登录按钮
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xffffffff)
                .setLogBtnImgPath(logBtnImgPath)
                .setLogBtnOffsetY(100)
                .setLogBtnTextSize(15)
                .setLogBtnWidth(238)
                .setLogBtnHeight(40)

                // 协议栏
                .setAppPrivacyOne("用户协议", ResourceConfig.USER_AGREEMENT_URL)
                .setAppPrivacyTwo("隐私政策", ResourceConfig.PRIVACY_URL)
                .setAppPrivacyColor(0xff727272, 0xFFFF4401)
                .setPrivacyText("同意","和","、","、","并授权获取本机号码")
                .setPrivacyOffsetBottomY(20)
                .setUncheckedImgPath(uncheckedImgPath)
                .setCheckedImgPath(checkedImgPath)
                .setPrivacyState(true)

                // 品牌
                .setSloganTextColor(0xff999999)
                .setSloganOffsetY(55)
                .setSloganTextSize(12)
                .build();
    }

    /*底栏布局*/
    public static ShanYanUIConfig getFConfig(Context context) {
        // Four drawables are resolved here, the same way as in getDialogUiConfig, but the logo is
        // the brand logo instead of the notice icon. No checkbox images are loaded, to match
        // setCheckBoxHidden(true) in the builder below. A missing name throws here before any
        // builder call runs.
        Drawable mCustomLogo = context.getResources().getDrawable
                (ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_brand_logo"));
        Drawable mLoginBt = context.getResources().getDrawable
                (ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_flash_login_auth_btn"));
        Drawable mAuthBackgroundImg = context.getResources().getDrawable
                (ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_flash_login_auth_dialog_bg"));
        Drawable navReturnImgPath = context.getResources().getDrawable
                (ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_flash_login_return"));

        TextView mTipTv = new TextView(context);
        mTipTv.setText("欢迎来到闪验APP");
        mTipTv.setTextColor(0xff3A404C);
        mTipTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTipTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD)); //BOLD粗体
        RelativeLayout.LayoutParams tipLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tipLayoutParams.setMargins(0, 0, 0, 0);
        tipLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mTipTv.setLayoutParams(tipLayoutParams);

        TextView mOtherTv = new TextView(context);
        mOtherTv.setText("其他方式登录");
        mOtherTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        RelativeLayout.LayoutParams otherLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        otherLayoutParams.setMargins(0, AbScreenUtils.dp2px(context ,220), 0, 0);
        otherLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mOtherTv.setLayoutParams(otherLayoutParams);

        // The dialog is a square whose side is 60 less than the shorter screen side, so the same
        // formula holds in portrait and landscape. For a screen measured as 360 by 640, min is 360
        // and the dialog is 300 by 300. The login button width below is taken from the screen
        // width alone: 360 - 120 gives 240, which leaves 30 on each side inside that 300-wide
        // dialog.
        int min = Math.min(AbScreenUtils.getScreenWidth(context , true),
                AbScreenUtils.getScreenHeight(context , true));
        // Compared with getDialogUiConfig, this builder keeps the privacy line at a left gravity
        // with an X offset of 20 and text size 12. It turns off bold for the number, uses 18
        // instead of 15 for the login button text, and lifts the slogan to an offset of 60.
        // Colours are parsed from hex strings here but given as ARGB ints there, and both produce
        // the same grey and orange pair for the agreement text and links.
        return new ShanYanUIConfig.Builder()
                .setDialogTheme(true, min - 60, min -60, 0, 0, false)
                .setAuthBGImgPath(mAuthBackgroundImg)

                //授权页导航栏
                .setAuthNavHidden(false) //不隐藏导航栏
                .setNavColor(Color.parseColor("#ffffff"))  //  导航栏底色
                .setNavText("")//导航栏文字
                .setNavTextColor(0xff080808) // 标题字体颜色
                .setNavReturnImgPath(navReturnImgPath) // 返回按钮图标
                .setNavReturnBtnHeight(25) // 单位 dp
                .setNavReturnBtnWidth(25) // 单位 dp
                .setNavReturnBtnWidth(20) // 单位 dp
                .setNavReturnBtnHeight(20) // 单位 dp
                .setNavReturnBtnOffsetRightX(15) // 单位 dp

                //logo、号码栏及登录按钮
                .setLogoImgPath(mCustomLogo)
                .setLogoOffsetY(10)
                .setNumFieldOffsetY(30)
                .setNumberBold(false) //号码不加粗
                .setNumberColor(0xffe5232c)
                .setNumberSize(19)
                .setSloganOffsetY(60)
                .setSloganTextSize(12)
                .setLogBtnOffsetY(100)
                .setLogBtnHeight(40)
                .setLogBtnWidth(AbScreenUtils.getScreenWidth(context , true) - 120)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextSize(18)
                .setLogBtnImgPath(mLoginBt)
                .setCheckBoxHidden(true)

                // 协议
                .setPrivacyOffsetX(20)
                .setPrivacyOffsetBottomY(20)
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyTextSize(12)
                .setAppPrivacyColor(Color.parseColor("#727272"), Color.parseColor("#FF4401"))
                .setAppPrivacyOne("用户协议", ResourceConfig.USER_AGREEMENT_URL)
                .setAppPrivacyTwo("隐私政策", ResourceConfig.PRIVACY_URL)
                .setPrivacyText("同意","和","和","","并授权获取本机号码")
                .build();
    }
}
