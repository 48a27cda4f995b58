/*
 * Holds the fields of one statistics event, each set through its own setter; there are no getters,
 * so the object is only filled and then written out. The device and ad details go in a nested
 * StatisticData set through setData.
 */
package com.alletec.net.event;

/**
 * One statistics event, posted as JSON to DATA_FUNCTION_URL + "/data".
 */
public class StatisticBody {
    private String ad;
    private String gameId;
    private String uid;
    private String appKey;
    private String packageName;
    /**
     * This is a primitive, so it reads 0 until setClientDateTime is called.
     */
    private long clientDateTime;
    private String event;
    private String ip;
    private String uuid;
    /**
     * Stays null until setData is called.
     */
    private StatisticData data;

    public void setAd(String ad) {
        this.ad = ad;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setClientDateTime(long clientDateTime) {
        this.clientDateTime = clientDateTime;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setData(StatisticData data) {
        this.data = data;
    }
}
