/*
 * Integer status codes for a download's life cycle: pending, running, stopped, finished, failed
 * and deleted, plus progress, update, waiting and installed states. There is no value 4. They are
 * separate from CommonDownloadTask's codes, which number finish 1 and start 2, so a value from one
 * set cannot be read with the other.
 */
package com.alletec.net.download;

public class DownloadStatus {
    /**
     * 正常
     */
    public static final int STATUS_NORMAL = 0;
    /**
     * 下载前
     */
    public static final int STATUS_PENDING = 1;
    /**
     * 下载中
     */
    public static final int STATUS_RUNNING = 2;
    /**
     * 暂停 （手动暂停）
     */
    public static final int STATUS_STOPPED = 3;
    /**
     * 下载完成
     */
    public static final int STATUS_FINISHED = 5;
    /**
     * 下载失败
     */
    public static final int STATUS_FAILED = 6;
    /**
     * 已取消
     */
    public static final int STATUS_DELETED = 7;

    /**
     * 下载进度更新
     */
    public static final int STATUS_PROGRESS_UPDATE=8;

    /**
     * 最新版本
     */
    public static final int STATUS_UPDATE=9;

    /**
     * 等待状态
     */
    public static final int STATUS_WAITING=10;
    /**
     * 已经安装未手动点击安装
     */
    public static final int STATUS_INSTALAPK=11;




}
