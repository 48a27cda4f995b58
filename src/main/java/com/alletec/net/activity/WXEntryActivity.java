/*
 * Invisible screen that WeChat opens to return the result of an auth request. It builds an IWXAPI
 * with the configured app id and hands each incoming Intent to it. The API calls back onReq or
 * onResp. onResp passes an auth result to the static mOnLoginListener. Each path ends in finish,
 * so the screen never stays open.
 */
package com.alletec.net.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alletec.net.net.ResourceConfig;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调（manifest 中以 &lt;包名&gt;.wxapi.WXEntryActivity 别名指向本类）
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set by PeldeRiaCenter.authorizeLoginByWechat before it sends the auth request.
     */
    public static OnLoginListener mOnLoginListener;

    private IWXAPI api;

    /**
     * Receives exactly one callback per auth response: onSuccess with the response, or onFailure
     * with a message.
     */
    public interface OnLoginListener {
        void onSuccess(SendAuth.Resp resp);

        void onFailure(String errMsg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id is read from ResourceConfig when the screen is created, so it must already be
        // set by then.
        api = WXAPIFactory.createWXAPI(this, ResourceConfig.WX_APP_ID, false);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new Intent rather than the one that first started
        // this instance.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // An intent that is not WeChat's leaves nothing to wait for.
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests sent from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types, or any response arriving while no listener is set, are
        // dropped, but the screen still finishes below.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && mOnLoginListener != null) {
            // ERR_OK is a success and cancel and deny have fixed messages; any other code uses
            // WeChat's errStr, or a generic message when errStr is null.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                mOnLoginListener.onSuccess((SendAuth.Resp) resp);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                mOnLoginListener.onFailure("用户取消授权");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                mOnLoginListener.onFailure("用户拒绝授权");
            } else {
                mOnLoginListener.onFailure(resp.errStr != null ? resp.errStr : "微信授权失败");
            }
        }
        finish();
    }
}
