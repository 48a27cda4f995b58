package com.elsavia.tagent;

/**
 * The agent's config, applied once by {@link TagentManager#onConfigUpdate}.
 */
public class ConfigData {
    /** Most event files kept on disk. */
    public int fileLimit;
    /**
     * Values are stored as given; nothing here checks them, so a zero limit reaches the manager
     * unchanged.
     */
    public String uploadUrl;
    /** AES key of the event files and the upload body (16, 24 or 32 bytes). */
    public String encryptKey;
    public String deviceKey;
    public String channel;
    public String appKey;
    public String host;
    /** Every eventLimit-th cached event triggers a flush and an upload. */
    public int eventLimit;
    /** Delay in ms of the flush that the first cached event schedules. */
    public long uploadInterval;
}
