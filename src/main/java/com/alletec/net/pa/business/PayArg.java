package com.alletec.net.pa.business;

import java.io.Serializable;

/**
 * Serializable with a fixed serialVersionUID, so serialized instances stay readable as long as the
 * field set stays compatible.
 */
public class PayArg implements Serializable {
    private static final long serialVersionUID = 1L;

    private String APP_KEY;
    private String APP_ID;//CC官网平台ID
    public String APP_NAME;//游戏名字
    public String APP_USER_ID;//玩家ID
    public String APP_USER_NAME;//玩家名字
    public String APP_ORDER_ID;//游戏订单号
    public String MONEY_AMOUNT;//价格
    public String NOTIFY_URI;//回调url
    /**
     * An int, so it reads 0 until assigned, never null.
     */
    public int PA_OPEN_UID;//平台用户id

    public String PRODUCT_ID;//商品id
    public String PRODUCT_NAME;//商品名字
    /**
     * These three start as empty strings, so they are non-null unless a caller sets null.
     */
    public String GAME_SERVER = "";//游戏服务器
    public String APP_EXT1 = "";//预留字段1
    public String APP_EXT2 = "";//预留字段2
}
