/*
 * Keeps one shared factory that runs download tasks on a pool of three worker threads and tracks
 * them in a concurrent map keyed by game id. addTask gives each task the factory's Handler, posts
 * a start message, submits the task to the pool and records it. Tasks then report start, progress,
 * stop, error and finish back through that Handler. The Handler passes each message to the single
 * current listener and, on stop, error or finish, drops the task from the map whether or not a
 * listener is set. stop() shuts the pool down and clears the singleton, so the next get() builds a
 * fresh factory.
 */
package com.alletec.net.download;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 多线程下载的工厂
 *
 */
public class CommonDownloadFactory {

    /**
     * The singleton, created lazily by get() and set back to null by stop().
     */
    private static CommonDownloadFactory factory;

    /**
     * The only listener the Handler calls; setListener replaces it and removeListener clears it
     * when the same instance is passed.
     */
    DownloadListener listener;


    /**
     * Its monitor guards every read and write of listener in the Handler, setListener and
     * removeListener.
     */
    private List<DownloadListener> listeners = Collections.synchronizedList(new ArrayList<DownloadListener>());


    /**
     * 任务队列
     */

    private Map<String, CommonDownloadTask> tasks;


    /**
     * 线程池
     */
    private ThreadPoolExecutor executor;

    private CommonDownloadFactory() {

        tasks = new ConcurrentHashMap<String, CommonDownloadTask>(0);

        // Three core and three maximum threads with an unbounded queue, so at most three downloads
        // run at once and the rest wait in submission order.
        executor = new ThreadPoolExecutor(3, 3, 500, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    }


    /**
     * There is no locking here; after stop() this returns a new factory with an empty map and a
     * new pool.
     */
    public static CommonDownloadFactory get() {
        if (factory == null) {
            factory = new CommonDownloadFactory();
        }
        return factory;
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the factory, so
     * listener callbacks run on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            synchronized (listeners) {
                if(listener !=null){

                    // msg.obj is the game id for every status except progress, where it is
                    // "id;speed;percent".
                    String key = msg.obj.toString();

                    DownloadListener l = listener;
                    if (msg.what == CommonDownloadTask.STATUS_START) {
                        l.onStart(msg.obj.toString());
                    } else if (msg.what == CommonDownloadTask.STATUS_ERROR) {
                        l.onError(key);
                        // Removing the key matters because addTask ignores any game id that is
                        // still in the map.
                        removeTask(key);

                    } else if (msg.what == CommonDownloadTask.STATUS_STOP) {
                        l.onStop(key);
                        //任务停止后，从任务列表中删除。
                        removeTask(key);

                    } else if (msg.what == CommonDownloadTask.STATUS_FINISH) {
                        l.onFinish(msg.obj.toString());
                        //任务完成后，从任务列表中删除。
                        removeTask(key);
                    } else if (msg.what ==CommonDownloadTask.STATUS_PROGRESS) {
                        // 消息格式：游戏id;速度;进度
                        try{
                            // For example, an object "42;x;37" gives id "42", speed "x" and
                            // progress 37; a non-numeric percent or a missing field is caught and
                            // only logged.
                            String [] lists = msg.obj.toString().split(";");
                            String gameid = lists[0];
                            int progress = Integer.parseInt(lists[2]);
                            String speed = lists[1];

                            l.onProgress(gameid,progress,speed);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                } else if (msg.what == CommonDownloadTask.STATUS_ERROR || msg.what == CommonDownloadTask.STATUS_STOP
                        || msg.what == CommonDownloadTask.STATUS_FINISH) {
                    // With no listener set, terminal statuses still clear the map entry so the
                    // same game can be added again.
                    removeTask(msg.obj.toString());
                }
            }
        }
    };



    /**
     * 添加下载任务
     *
     * @param task
     * @return
     */
    public String addTask(CommonDownloadTask task) {
        // tasks is null only after stop(), and then this instance returns null.
        if (tasks == null) {
            return null;
        }

        // A null task or blank url gives an empty string, which is distinct from the null above.
        if (task == null || task.getUrl() == null || task.getUrl().equals("")) {
            return "";
        }

        String taskID = task.getGameId();

        //如果线程中已存在应用id相同的任务则不下载
        if(tasks.get(task.getGameId())!=null){
            // A second task for a game id that is already tracked is not submitted; the existing
            // id is returned instead.
            return task.getGameId();
        }

        // The handler must be set before execute, because run() sends every status through it.
        task.setHandler(mHandler);

        Message msg = Message.obtain();
        msg.obj = task.getGameId();
        msg.what =CommonDownloadTask.STATUS_START;
        // This start message is queued ahead of any message the task itself sends later.
        mHandler.sendMessage(msg);

        //提交任务到线程池。
        executor.execute(task);

        synchronized (tasks) {
            tasks.put(task.getGameId(), task);
        }
        return taskID;
    }

    /**
     * For each key, this drops a not-yet-started task from the pool queue, sets its stop flag and
     * removes it from the map. A running task stops at its next read.
     */
    public void removeAllTask() {
        if (tasks != null) {
            for (String key : tasks.keySet()) {
                executor.remove(tasks.get(key));
                if (tasks.get(key) != null) {
                    tasks.get(key).cancel();
                    tasks.remove(key);
                }
            }
        }
    }

    /**
     * 返回当前下载队列的任务数
     *
     * @return
     */
    public int getTaskNumber() {
        return tasks == null ? 0 : tasks.size();
    }

    /**
     * This only takes a not-yet-started task out of the pool queue; the task stays in the map and
     * is not cancelled.
     */
    public void removeQueryTask(String key){
        executor.remove(tasks.get(key));

    }

    /**
     * 移除下载任务
     *
     * @param key
     */
    public void removeTask(String key) {
        // Cancels, then forgets, the task; an unknown key does nothing.
        if (tasks != null) {
            synchronized (tasks) {
                if (tasks.get(key) != null) {
                    tasks.get(key).cancel();
                    tasks.remove(key);
                }
            }
        }
    }

    /**
     * Entries are dropped without cancelling them, so running tasks continue and their messages
     * are still handled.
     */
    public void clearTaskList(){
        tasks.clear();
    }

    /**
     * 停止所有下载任务，对象释放
     */
    public synchronized void stop() {
        try {
            // shutdownNow interrupts running workers and discards queued tasks; the wait that
            // follows lasts at most 1 ms.
            executor.shutdownNow();
            executor.awaitTermination(1, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // The finally block leaves this instance without a pool or a map, so callers must
            // fetch a new one through get().
            executor = null;
            factory = null;
            if (tasks != null) {
                tasks.clear();
                tasks = null;
            }
        }

    }

    /**
     * This only sets the stop flag; the entry leaves the map when the Handler receives the stop
     * message that the task sends once it sees the flag.
     */
    public void cancelTask(String key) {
        CommonDownloadTask task = tasks.get(key);
        if (task != null) {
            task.cancel();
        }
    }

    public void purgeCancelTask(){
        executor.purge();
        executor.getQueue();
    }

    /**
     * 下载监听器
     *
     */
    public interface DownloadListener {

        /**
         * Every call from the Handler passes the game id in this parameter.
         */
        void onStart(String url);

        void onStop(String url);

        void onError(String url);

        void onFinish(String url);

        void onWait(String url);

        /**
         * msg is the whole-number percent parsed from the progress message.
         */
        void onProgress(String gameId, int msg, String downloadSpeed);
    }

    public void setListener(DownloadListener listener) {
        synchronized (listeners) {
            this.listener = listener;
        }
    }

    /**
     * This removes every matching entry from the list, then clears the current listener only if it
     * is the same instance.
     */
    public void removeListener(DownloadListener listener) {
        synchronized (listeners) {
            Iterator<DownloadListener> it = listeners.iterator();
            while (it.hasNext()) {
                if (listener == it.next()) {
                    it.remove();
                }
            }
            if (this.listener == listener) {
                this.listener = null;
            }
        }
    }


}
