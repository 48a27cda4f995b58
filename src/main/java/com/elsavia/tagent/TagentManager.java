/*
 * Collects analytics events on a dedicated worker thread, batches them in memory, and moves them
 * to disk and then to the network. Configuration arrives once through onConfigUpdate, which fills
 * FileStore, Uploader and ConfigSettings and unlocks event handling; until then onEvent and
 * runAction do nothing. onEvent adds each event to EventCache and triggers runAction. Action 1 of
 * runAction encrypts the cached counts into a file, and action 2 loads stored files and uploads
 * them. Both actions run on the worker thread under one class-wide lock, and a preference flag
 * kept across launches can delay the first upload by two seconds.
 */
package com.elsavia.tagent;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.elsavia.tagent.monitor.Monitor;
import com.elsavia.tagent.monitor.MonitorLog;
import com.elsavia.tool.LogUtil;
import com.elsavia.tool.PreferenceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagentManager implements TagentListener, FileStore.Listener, Uploader.Listener, Uploader.Callback {

    /**
     * Events waiting to be flushed. It is filled by onEvent's worker task and emptied only after a
     * flush has written it to a file.
     */
    EventCache eventCache;
    private FileStore fileStore;
    private Uploader uploader;
    /**
     * Set by the first onConfigUpdate, after which later updates are ignored. Until it is true,
     * onEvent and runAction return without posting anything.
     */
    private boolean configured = false;
    private Context context;
    private HandlerThread workerThread;
    /**
     * Mirrors a preference flag that starts true and is cleared by takeFirstCheck. Being volatile,
     * a write on the worker thread is seen by other threads.
     */
    private volatile boolean firstCheck = true;
    /**
     * Batch size from config. Whenever the cached count is a multiple of it, onEvent flushes and
     * uploads at once.
     */
    int eventLimit;
    /**
     * Delay in milliseconds for the Handler that schedules the timed flush after the first cached
     * event.
     */
    long uploadInterval;
    /**
     * Bound to workerThread's looper, so every event and action task runs one at a time, in
     * posting order.
     */
    Handler handler;

    public TagentManager(Context ctx, TagentConfig config) {
        this.context = ctx;
        // getLooper below needs this thread to be started first.
        workerThread = new HandlerThread("TagentManager", Process.THREAD_PRIORITY_DEFAULT);
        workerThread.start();
        handler = new Handler(this.workerThread.getLooper());
        eventCache = new EventCache();
        fileStore = new FileStore(ctx, config);
        uploader = new Uploader(config);
        uploader.addListener(this);
        // Hands the uploader the same FileStore that flushes write into, and registers this object
        // as listener and callback on both collaborators.
        uploader.setFileStore(fileStore);
        fileStore.listener = this;
        uploader.callback = this;
        // The flag survives restarts through shared preferences. A missing entry reads as true,
        // meaning takeFirstCheck has not cleared it yet.
        firstCheck = PreferenceUtil.getPreferences(context).getBoolean("cf79c465b621", true);
    }

    @Override
    public void onConfigUpdate(Context ctx, ConfigData configData) {
        // Only the first configuration is applied. fileStore, uploader and ConfigSettings get
        // their values first, and configured is set last, which opens the gate for events and
        // actions.
        if (handler != null && !configured) {
            if (DebugConfig.enabled) {
                Log.d("TagentManager", configData.toString());
            }
            fileStore.fileLimit = configData.fileLimit;
            uploader.url = configData.uploadUrl;
            uploader.context = ctx;
            ConfigSettings.init(ctx);
            ConfigSettings.setEncryptKey(configData.encryptKey);
            ConfigSettings.setDeviceKey(configData.deviceKey);
            ConfigSettings.setChannel(configData.channel);
            ConfigSettings.setAppKey(configData.appKey);
            ConfigSettings.setHost(configData.host);
            eventLimit = configData.eventLimit;
            uploadInterval = configData.uploadInterval;
            if (DebugConfig.enabled) {
                Monitor.init(ctx);
            }
            configured = true;
        }
    }

    @Override
    public void onEvent(final String eventName, final HashMap<String, String> argMap) {
        if (handler != null && configured) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    EventModel eventModel = new EventModel(eventName);
                    eventModel.setEventId(eventName);
                    if (argMap != null) {
                        eventModel.setArgMap(argMap);
                    }
                    eventModel.setTime(System.currentTimeMillis());
                    eventCache.addEvent(eventModel);
                    long cnt = eventCache.count();
                    // Example with eventLimit 50. Counts 50, 100 and so on flush and then upload
                    // right away, and both are posted, so the flush runs first. A count of 1
                    // starts the timer below, and any other count just waits.
                    if (cnt % eventLimit == 0) {
                        runAction(1);
                        runAction(2);
                    } else {
                        if (cnt == 1) {
                            // The delayed task runs on the main looper, but flushRunnable only
                            // calls runAction, which posts the flush back to the worker thread.
                            new Handler(Looper.getMainLooper()).postDelayed(flushRunnable, uploadInterval);
                        }
                    }
                }
            });
        }
    }
    Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            runAction(1);
        }
    };

    /**
     * Returns true only on the first call while the flag is still set, on Android 10 (API 29) or
     * later, and only when DeviceInfo yields an empty device id. The flag is cleared in memory and
     * in preferences whatever the outcome, so every later call returns false.
     */
    private static boolean takeFirstCheck(TagentManager tagentManager) {
        boolean noDeviceId = false;
        if (tagentManager.firstCheck) {
            tagentManager.firstCheck = false;
            PreferenceUtil.getPreferences(tagentManager.context).edit().putBoolean("cf79c465b621", false).apply();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                noDeviceId = TextUtils.isEmpty(DeviceInfo.getDeviceId(tagentManager.context));
            }
            return noDeviceId;
        }
        return false;
    }

    /**
     * Action 1 flushes the cache to an encrypted file and action 2 uploads stored files; any other
     * value does nothing. The work is posted to the worker thread, so this call returns before it
     * finishes.
     */
    public void runAction(final int action) {
        if (handler != null && configured) {
            handler.post(new Runnable() {
                public void run() {
                    switch (action) {
                        case 1:
                            if (DebugConfig.enabled) {
                                Log.d("TagentManager", "action flush");
                            }
                            // Both branches take the same class-wide lock, so a flush and an
                            // upload never overlap, even across instances.
                            synchronized (TagentManager.class) {
                                HashMap<String, Integer> events = eventCache.getEvents();
                                boolean saved;
                                if (events.isEmpty()) {
                                    LogUtil.log("TagentModel", "begin save to file but cache empty, quit");
                                    saved = false;
                                } else {
                                    String time = DeviceInfo.getTimeStamp();
                                    StringBuilder builder = new StringBuilder();
                                    for (String key : events.keySet()) {
                                        // Writes one line per cached key as key, "ev_vl=", count,
                                        // "`stm=", timestamp and "`", with all lines sharing one
                                        // timestamp. For example, key k with count 3 gives
                                        // kev_vl=3`stm=T` followed by a newline. Line order
                                        // follows HashMap iteration.
                                        builder.append(key).append("ev_vl=").append(events.get(key)).append("`stm=")
                                                .append(time).append("`\n");
                                    }
                                    if (DebugConfig.enabled) {
                                        Log.d("TagentModel", "save to file " + builder.toString());
                                    }
                                    String content = builder.toString();
                                    String encrypted = fileStore.encryptor.encrypt(content);
                                    LogUtil.log("TagentModel",
                                            "encrypted upload content: ".concat(String.valueOf(encrypted)));
                                    // A null or empty ciphertext counts as a failed save, so the
                                    // cache is kept.
                                    if (TextUtils.isEmpty(encrypted)) {
                                        saved = false;
                                    } else {
                                        saved = fileStore.writeToFile(encrypted.getBytes());
                                        LogUtil.log("TagentModel",
                                                "save file result : ".concat(String.valueOf(saved)));
                                        if (saved && DebugConfig.enabled) {
                                            MonitorLog.recordSave(events);
                                        }
                                    }
                                }
                                // The cache is cleared only after the file write succeeds. On
                                // failure the same counts are retried by the next flush.
                                if (saved) {
                                    eventCache.events.clear();
                                } else {
                                    if (DebugConfig.enabled) {
                                        Log.e("TagentManager", "save to file fail!!!");
                                    }
                                }
                            }
                            return;
                        case 2:
                            if (DebugConfig.enabled) {
                                Log.d("TagentManager", "action upload");
                            }
                            synchronized (TagentManager.class) {
                                DeviceInfo.refresh(uploader.context);
                                // Skips the upload while the uploader's flag is set. Otherwise the
                                // flag is held for the whole load and send below and is reset at
                                // the end.
                                if (uploader.uploading) {
                                    if (DebugConfig.enabled) {
                                        Log.d("TagentManager", "limit by time or uploading now");
                                    }
                                } else {
                                    uploader.uploading = true;
                                    // On the single upload where takeFirstCheck reports a missing
                                    // device id, the worker sleeps two seconds before reading
                                    // files.
                                    if (takeFirstCheck(TagentManager.this)) {
                                        LogUtil.log("TagentManager", "upload checking...");
                                        try {
                                            Thread.sleep(2000);
                                        } catch (Throwable ignored) {

                                        }
                                    }
                                    List<String> list = fileStore.loadEvents();
                                    // A null or empty list means nothing is stored, so no request
                                    // is built.
                                    if (list == null || list.isEmpty()) {
                                        if (DebugConfig.enabled) {
                                            Log.d("TagentManager", "upload list from file is empty");
                                        }
                                    } else {
                                        if (DebugConfig.enabled) {
                                            MonitorLog.record(list);
                                        }
                                        // Any failure while refreshing settings, building the body
                                        // or sending is swallowed, so the flag below is still
                                        // reset.
                                        try {
                                            ConfigSettings.refresh();
                                            String requestBody = uploader.buildBody(list);
                                            uploader.upload(requestBody);
                                        } catch (Throwable ignored) {
                                        }
                                    }
                                    uploader.uploading = false;
                                    break;
                                }
                            }
                    }
                }
            });
        }
    }

    @Override
    public void onReady() {
    }

    @Override
    public void reportUpload(int size) {
        Map<String, String> map = new HashMap<>();
        map.put("rst", "1");
        map.put("size", String.valueOf(size));
        if (DebugConfig.enabled) {
            int all = Monitor.getEventCount();
            int saveCount = Monitor.getSaveCount();
            int getCount = Monitor.getGetCount();
            int mem = eventCache.count();
            Log.d("TagentManager", "event count " + all + " save count " + saveCount + " get count " + getCount + "cache count " + mem);
            if (saveCount >= getCount) {
                map.put("ev_cnt", String.valueOf(all));
                map.put("sv_cnt", String.valueOf(saveCount));
                map.put("get_cnt", String.valueOf(getCount));
                map.put("cch_cnt", String.valueOf(mem));
                Monitor.writeLog("upl_suc.log", String.valueOf(all) + "," + (saveCount) + "," + getCount + "," + mem);
            }
            // After each report, the on_event log gets the current cache count and the save and
            // get logs get zero.
            Monitor.writeCount("on_event.log", mem);
            Monitor.writeCount("save_file.log", 0);
            Monitor.writeCount("get_file.log", 0);
        }
        map.put("ev_ct", "monitor");
        map.put("ev_ac", "upSuc");
    }
}
