/*
 * Downloads one file over HTTP into downloadPath + fileName on a pool thread, resumes from the
 * current file length, and reports status codes to the Handler set by the factory. run() makes up
 * to three attempts. A first GET checks for status 200, checks the content type or the size
 * against expectSize, and reads the full length; if the file already has that length, finish is
 * reported. Otherwise a second GET with a Range header fetches the rest, and readData writes it
 * into the file from the resume offset. cancel() only sets an atomic flag, which run and readData
 * poll and answer with a stop message.
 */
package com.alletec.net.download;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alletec.net.core.StringUtils;
import com.alletec.net.utils.FileUtils;
import com.alletec.net.utils.UtilsMy;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 多线程文件下载的任务
 *
 */
public class CommonDownloadTask implements Runnable {

    /**
     * 下载成功
     */
    public final static int STATUS_FINISH = 1;
    /**
     * 开始下载
     */
    public final static int STATUS_START = 2;
    /**
     * 下载停止
     */
    public final static int STATUS_STOP = 3;
    /**
     * 下载失败
     */
    public final static int STATUS_ERROR = 4;

    /**
     * Progress messages carry the speed and the percent as well as the game id.
     */
    public final static int STATUS_PROGRESS = 5;

    /**
     * 文件总大小
     */
    private long expectSize;

    /**
     * 实际大小;
     */
    private long actualSize;

    /**
     * 当前大小;
     */
    private long curSize;

    /**
     * 下载地址
     */
    private String url;
    /**
     * 游戏id
     */
    private String gameId;

    /**
     * 文件名
     */
    private String fileName;

    /**
     * 文件下载的目录
     */
    private String downloadPath;

    /**
     * 停止标识
     */
    private AtomicBoolean stopFlag = new AtomicBoolean(false);

    /**
     * 重试次数
     */
    int tryCount = 3;


    /**
     * Opened in "rw" mode and positioned at the resume offset before readData writes to it.
     */
    private RandomAccessFile out = null;
    private InputStream in = null;
    /**
     * 文件路径
     */
    private File file;

    /**
     * The first, size-checking connection; it is disconnected on a separate thread once its length
     * has been read.
     */
    private HttpURLConnection connection;

    /**
     * The connection whose body is written into the file.
     */
    private HttpURLConnection rangeConnection;

    /**
     * Formatted bytes-per-second from the last progress window; sendMsg reads it.
     */
    String speed;

    /**
     * Whole-number percent of actualSize, as a string.
     */
    String percent;

    private Handler handler;

    /**
     * An expectSize of 0 skips the exact-length check; downloadPath is joined directly to
     * fileName, so it needs its own trailing separator.
     */
    public CommonDownloadTask(String url, String gameId, String fileName, String downloadPath, long expectSize) {
        this.url = url;
        this.gameId = gameId;
        this.fileName = fileName;
        this.downloadPath = downloadPath;
        this.expectSize = expectSize;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * 读取数据并写入文件，每隔500毫秒发送一次下载进度
     *
     * @throws IOException
     */
    private void readData() throws IOException {
        // Data is read in 4 KB blocks, and progress is reported only once more than 500 ms have
        // passed since the last report.
        byte[] buf = new byte[4096];

        int size = 0;
        long beforeTime = System.currentTimeMillis();
        long beforeSize = curSize;

        // The loop ends at end of stream without sending finish; run's finally block sends it when
        // the file length reaches actualSize.
        while ((size = in.read(buf, 0, buf.length)) > 0) {

            // The flag is checked after each read and before the write, so that block is discarded
            // and the partial file stays on disk for a later resume.
            if (stopFlag.get() == true) {
                stop();
                return;
            }

            out.write(buf, 0, size);
            curSize += size;
            long currTime = System.currentTimeMillis();
            long totalTime = currTime - beforeTime;
            if (totalTime > 500) {

                // For example, 1,048,576 bytes in 512 ms gives 1,048,576 * 1000 / 512 = 2,048,000
                // bytes per second.
                long speedCal = ((curSize - beforeSize) * 1000) / totalTime;

                speed = UtilsMy.FormatFileSizeForSpeed(speedCal);

                long result;

                result = curSize * 100;

                // curSize starts at the resume offset and actualSize is the full length, so bytes
                // already on disk count; for example, 3,000,000 of 12,000,000 gives 25.
                result = (result / actualSize);

                percent = result + "";

                sendMsg(STATUS_PROGRESS);

                beforeTime = currTime;
                beforeSize = curSize;

            }
        }
    }

    /**
     * 停止下载任务
     */
    private void stop() {
        // The stop message makes the factory drop this task from its map.
        close();
        sendMsg(STATUS_STOP);
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
        if (StringUtils.isEmpty(url)) {
            sendMsg(STATUS_ERROR);
            return;
        }

        FileUtils.makeDirs(downloadPath);
        file = new File(downloadPath + fileName);
        // An empty file is created first, so a failure to create it is reported as an error before
        // any network work starts.
        if (!file.exists()) {

            try {
                // 判断是否存在文件，不存在就创建一个
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                sendMsg(STATUS_ERROR);
                return;
            }
        }

        if (stopFlag.get()) {
            stop();
            return;
        }
        // Each failed check or exception costs one of the three tries; the file length is read
        // again on every pass, so bytes written in an earlier attempt are resumed.
        while (tryCount > 0) {
            long range = 0;

            if (file.exists()) {
                range = file.length();
            }

            try {
                URL requestUrl = new URL(url);
                connection = (HttpURLConnection) requestUrl.openConnection();

                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestMethod("GET");
                // This request has no Range header and must answer exactly 200.
                if (connection.getResponseCode() != 200) {
                    connection.disconnect();
                    tryCount--;
                    continue;
                }

                String type = connection.getHeaderField("Content-Type");
                if (StringUtils.isEmpty(type)) {
                    type = "";
                }
                type = type.toLowerCase();
                // The response is accepted for one of the three binary content types, or for any
                // type whose length equals expectSize.
                if (!(type.equals("application/octet-stream")
                        || type.equals("application/vnd.android.package-archive")
                        || type.equals("application/zip")
                        || expectSize == connection.getContentLength()
                )) {
                    connection.disconnect();
                    tryCount--;
                    continue;
                }
                // When expectSize is known, the server's length must match it exactly; with 0, the
                // server's length is taken as it is.
                if (expectSize != 0) {
                    if (expectSize != connection.getContentLength()) {
                        connection.disconnect();
                        tryCount--;
                        continue;
                    }
                }
                actualSize = connection.getContentLength();


                // 下载前已经下载完成
                if (range == actualSize) {
                    sendMsg(STATUS_FINISH);
                    close();
                    return;
                }


                // The first connection is disconnected on a short-lived thread, which also sets
                // the field to null.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        if (connection != null) {
                            connection.disconnect();
                            connection = null;
                        }
                    }
                }.start();
                if (stopFlag.get()) {
                    stop();
                    return;
                }

                rangeConnection = (HttpURLConnection) requestUrl.openConnection();
                rangeConnection.setConnectTimeout(3000);
                rangeConnection.setReadTimeout(3000);
                rangeConnection.setRequestProperty("Connection", "Keep-Alive");
                rangeConnection.setRequestMethod("GET");


                // For example, 5,000 bytes on disk send "bytes=5000-".
                if (range > 0) {

                    rangeConnection.setRequestProperty("Range", "bytes=" + range
                            + "-");
                }
                int responseCode = rangeConnection.getResponseCode();
                boolean flag = false;
                // Redirect codes and any status other than 200 or 206 leave flag false and count
                // as a failed attempt.
                switch (responseCode) {
                    case HttpURLConnection.HTTP_MOVED_TEMP://302
                    case HttpURLConnection.HTTP_MOVED_PERM://301
                    case HttpURLConnection.HTTP_SEE_OTHER://303
                        flag = false;
                        break;
                    case HttpURLConnection.HTTP_PARTIAL:
                    case HttpURLConnection.HTTP_OK:

                        String transfer_encoding = rangeConnection.getHeaderField("Transfer-Encoding");
                        if (!TextUtils.isEmpty(transfer_encoding) && transfer_encoding.equalsIgnoreCase("chunked")) {

                        }
                        // 服务器不支持断点续传时重新下载
                        if (responseCode == HttpURLConnection.HTTP_OK && range > 0) {
                            if (file.exists()) {
                                UtilsMy.delete(file);
                            }
                            range = 0;
                        }
                        flag = true;

                        break;
                    default:

                }

                if (!flag) {


                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            if (rangeConnection != null) {
                                rangeConnection.disconnect();
                                rangeConnection = null;
                            }
                        }
                    }.start();

                    tryCount--;
                    if (tryCount == 0) {
                        sendMsg(STATUS_ERROR);
                    }
                    continue;
                }

                String rangeType = rangeConnection.getHeaderField("Content-Type");
                if (StringUtils.isEmpty(rangeType)) {
                    rangeType = "";
                }
                rangeType = rangeType.toLowerCase();

                // For a 206 answer the length is only the remainder, so it matches expectSize only
                // when nothing was on disk; otherwise one of the three types must match.
                if (!(rangeType.equals("application/octet-stream")
                        || rangeType.equals("application/vnd.android.package-archive")
                        || rangeType.equals("application/zip")
                        || expectSize == rangeConnection.getContentLength()
                )) {
                    rangeConnection.disconnect();
                    tryCount--;
                    continue;
                }

                out = new RandomAccessFile(file, "rw");
                out.seek(range);
                // curSize starts at the offset, so both the speed and the percent include bytes
                // from earlier runs.
                curSize = range;
                in = new BufferedInputStream(rangeConnection.getInputStream());
                readData();
                // This return still runs the finally block, which sends finish if the file has
                // reached actualSize.
                return;
            } catch (Exception e) {
                e.printStackTrace();
                // An exception closes every stream and costs one try.
                close();
                tryCount--;
                if (tryCount == 0) {
                    sendMsg(STATUS_ERROR);
                }
            } finally {
                // This block runs on every exit from the try, including returns and continues, and
                // reports finish whenever the file on disk has reached actualSize.
                if (actualSize > 0 && file.length() == actualSize) {
                    sendMsg(STATUS_FINISH);
                    close();
                    return;
                }
                if (tryCount == 0) {
                    sendMsg(STATUS_ERROR);
                }
            }
        }

    }

    /**
     * 关闭所有的流
     */
    private void close() {
        // Each resource is closed in its own try, so one failure does not skip the others.
        try {
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception e) {
        }
        try {
            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (out != null) {
            try {
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (rangeConnection != null) {
            try {
                rangeConnection.disconnect();
                rangeConnection = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public long getExpectSize() {
        return expectSize;
    }

    public void setExpectSize(long expectSize) {
        this.expectSize = expectSize;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * The flag is polled before the first request, after the size check, and after each block in
     * readData; a blocked read can take up to the 3 s read timeout to notice it.
     */
    public void cancel() {
        stopFlag.set(true);
    }

    private void sendMsg(int msg) {
        Message message = Message.obtain();
        message.what = msg;
        if (msg == STATUS_PROGRESS) {
            // For example, game id "7" at 25 percent gives "7;" + speed + ";25".
            message.obj = gameId + ";" + speed + ";" + percent;
        } else {
            message.obj = gameId;
        }
        handler.sendMessage(message);
    }

}
