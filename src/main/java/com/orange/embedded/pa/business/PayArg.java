/*
 * Serializable set of payment parameters, with public fields set directly by the caller.
 * GAME_SERVER, APP_EXT1 and APP_EXT2 start as empty strings, so they are non-null unless a caller
 * assigns null; the other fields start as null or 0.
 */
package com.orange.embedded.pa.business;

import java.io.Serializable;

/**
 * 支付参数
 *
 */
public class PayArg implements Serializable {
    private static final long serialVersionUID = 1L;
    public String PRODUCT_ID;
    public String PRODUCT_NAME;
    public String MONEY_AMOUNT;
    public String APP_USER_ID;
    public String APP_USER_NAME;
    public String APP_ORDER_ID;
    public String NOTIFY_URI;
    public String APP_NAME;
    public String GAME_SERVER = "";//支付归属服，默认为空
    public String APP_EXT1 = "";//扩展参数，默认为空。
    public String APP_EXT2 = "";//扩展参数，默认为空。

    private String APP_ID;
    private String APP_KEY;
    public int PA_OPEN_UID;//openUid
}
