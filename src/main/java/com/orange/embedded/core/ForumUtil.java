/*
 * Keeps a static list of contexts registered with putBackToGame, so backToGame can finish every
 * registered Activity at once. It also copies text to the clipboard, opens ShareWebActivity with
 * an IntentDateBean extra, or opens a URL in the system browser. The list is created on the first
 * registration. backToGame leaves it unchanged, and entries leave it only through
 * removeBackToGame.
 */
package com.orange.embedded.core;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alletec.net.pa.activity.ShareWebActivity;
import com.alletec.net.core.Logger;
import com.alletec.net.core.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ForumUtil {
    public static List<Context> contexts;
    public Context context;

    public static void putBackToGame(Context c) {

        if (contexts == null) {
            contexts = new ArrayList<>();
        }
        // Duplicates are kept. A context added twice stays listed once after one removeBackToGame,
        // because remove takes only the first occurrence.
        contexts.add(c);
    }

    public static void removeBackToGame(Context c) {

        if (contexts != null && contexts.size()!=0 && contexts.contains(c)) {
            contexts.remove(c);
        }
    }

    public static void backToGame() {

        // The loop checks for null on each pass. Contexts that are not Activities are skipped, not
        // finished.
        for (int i = 0; contexts != null && i < contexts.size(); i++) {
            Context context = contexts.get(i);
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    private static ForumUtil instance;



    /**
     * The single instance is created on the first call.
     */
    public static ForumUtil getInstance() {
        if (instance == null) {
            instance = new ForumUtil();
        }
        return instance;
    }

    public static void copyToClickBoard(Context mContext, String content) {
        Logger.log("copyToClickBoard method called.", "content="+content);
        // With a null context the call is still logged, but nothing is copied and no toast is
        // shown.
        if(mContext == null){
            return;
        }
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content);
        ToastUtils.getInstance(mContext).showToastSystem("复制成功");
    }

    public static void goShareWebActivity(Context mContext,IntentDateBean intentDateBean) {
        Intent intent=new Intent(mContext, ShareWebActivity.class);
        // CLEAR_TOP removes any activities above an existing ShareWebActivity in the task, instead
        // of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key_intentdate", intentDateBean);
        mContext.startActivity(intent);
    }

    public static void  goSysBrowser(Context mContext,String urlStr) {
        // If no installed app handles the parsed URI, startActivity throws
        // ActivityNotFoundException.
        final Uri uri = Uri.parse(urlStr);
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
