/*
 * Shows short toasts through one shared instance that keeps the Context from the first getInstance
 * call. Empty messages are skipped, and showToastNetError sends one fixed connection-failure
 * message.
 */
package com.alletec.net.core;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static ToastUtils ourInstance;
    private Context context;

    public static ToastUtils getInstance(Context context) {
        if(ourInstance == null)
            ourInstance = new ToastUtils(context);
        return ourInstance;
    }

    private ToastUtils(Context context) {
        this.context = context;
    }

    public void showToastSystem(String info){
        if(StringUtils.isEmpty(info))
            return;
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    public void showToastNetError(){
        showToastSystem("连接服务器失败");
    }

}
