/*
 * Reports whether withdrawal applies, or an error message if the check failed.
 */
package com.orange.embedded.callback;

public interface OnCheckoutWithdrawListener {

    void  onResult(boolean isWithdraw);
    void onFail(String error);

}
