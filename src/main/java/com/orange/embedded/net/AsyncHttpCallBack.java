/*
 * Callback that receives a raw response string tagged with its request action.
 */
package com.orange.embedded.net;

/**
 * 描述: 异步网络请求回调
 */
public interface AsyncHttpCallBack {
    void onSuccess(NetWorkAction action, String result);
}
