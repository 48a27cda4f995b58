package com.alletec.net.pa.Utile;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Installed-app checks, APK install and app start for the game pages of ShareWebActivity.
 */
public class ApkUtil {
    /**
     * Eager singleton; the instance holds no state.
     */
    private static final ApkUtil instance = new ApkUtil();

    public static ApkUtil getInstance() {
        return instance;
    }

    /**
     * Any package the PackageManager can see counts, whether or not it has a launcher.
     */
    public boolean checkInstall(Context context, String packageName) {
        return getInstallAPKInfo(context, packageName) != null;
    }

    /** The installed app's package, version and label, or null when it is not installed. */
    public APKInfo getInstallAPKInfo(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            return new APKInfo(info.packageName, info.versionName, info.versionCode,
                    String.valueOf(info.applicationInfo.loadLabel(pm)));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Opens the system installer for the downloaded APK of a game. */
    public void installAPK(Context context, String apkPath, String gameId) {
        File apk = new File(apkPath);
        // A missing path or a directory makes the call do nothing.
        if (!apk.isFile()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context may be a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            // The installer needs read access to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /** Starts an installed app by its package name; nothing happens when it has no launcher. */
    public static void open(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Hands the file to the system DownloadManager, saving it as Download/fileName. */
    public static void downFileFromWeb(Context context, String fileUrl, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The id that enqueue returns is not kept, so the download cannot be queried from here
        // later.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /**
     * Fields have no getters; they reach the page only through JSON serialization in checkAppInfo.
     */
    public static class APKInfo {
        private String packageName;
        private String versionName;
        private int versionCode;
        private String appName;

        public APKInfo(String packageName, String versionName, int versionCode, String appName) {
            this.packageName = packageName;
            this.versionName = versionName;
            this.versionCode = versionCode;
            this.appName = appName;
        }
    }
}
