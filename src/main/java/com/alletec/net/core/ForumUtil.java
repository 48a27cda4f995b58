/*
 * Helpers for forum and share flows. A static list records contexts to close when going back to
 * the game. Static methods open URLs in the system browser or in ShareWebActivity, and copy text
 * to the clipboard.
 */
package com.alletec.net.core;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alletec.net.pa.activity.ShareWebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛相关工具类
 */
public class ForumUtil {

    private static ForumUtil instance;
    /**
     * Shared by all callers and created lazily by putBackToGame; it keeps references to the
     * contexts until removeBackToGame is called.
     */
    public static List<Context> contexts;
    public Context context;


    public static ForumUtil getInstance() {
        if (instance == null) {
            instance = new ForumUtil();
        }
        return instance;
    }

    /**
     * 将跳转到游戏的Context添加到list
     */
    public static void putBackToGame(Context context) {
        if (contexts == null)
            contexts = new ArrayList<>();
        // Duplicates are kept, so a context added twice needs two removals.
        contexts.add(context);
    }

    /**
     * 将跳转到游戏的Context从list移除
     */
    public static void removeBackToGame(Context context) {
        if (contexts == null || contexts.size() == 0)
            return;
        if (contexts.contains(context)) {
            contexts.remove(context);
        }
    }

    /**
     * 回到游戏
     */
    public static void backToGame() {
        if (contexts == null || contexts.size() == 0)
            return;
        // Finishes every Activity in the list but leaves the entries in place; contexts that are
        // not Activities are skipped.
        for (int i = 0 ; i<contexts.size(); i++){
            Context context = contexts.get(i);
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.finish();
            }
        }
    }

    /**
     * 跳转到系统浏览器
     */
    public static void goSysBrowser(Context ctx, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // startActivity throws ActivityNotFoundException when no app on the device can handle this
        // URL.
        ctx.startActivity(intent);
    }

    /**
     * 复制到系统剪贴板
     */
    public static void copyToClickBoard(Context ctx, String s) {
        Logger.log("copyToClickBoard method called.", "content=" + s);
        if (ctx != null) {
            ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(s);
            ToastUtils.getInstance(ctx).showToastSystem("复制成功");
        }

    }


    /**
     * 跳转到内部浏览器，分享用
     */
    public static void goShareWebActivity(Context ctx, IntentDateBean dateBean) {
        Intent intent = new Intent(ctx, ShareWebActivity.class);
        // setFlags replaces any existing flags, and CLEAR_TOP closes the activities above an
        // existing ShareWebActivity; the bean travels as a Serializable extra under
        // key_intentdate.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_intentdate", dateBean);
        ctx.startActivity(intent);
    }


}
