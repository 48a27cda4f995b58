/*
 * Receives an exit type code; TIME_OVER (1) is the only type defined here.
 */
package com.alletec.net.callback;

public interface PpExitListener {

    /**
     * 支付页面关闭回调类型
     */
    int TIME_OVER = 1;

    void onExit(int type);

}
