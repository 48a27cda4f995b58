/*
 * Looks up resource IDs by name at run time in the calling app's own package, so callers can reach
 * layouts, drawables, views, animations and styles by string. getInstance saves the application
 * context, its Resources and the package name in static fields on every non-null call, then
 * returns the single shared instance. Each find method then passes the saved context back through
 * getInstance and calls getIdentifier with a fixed resource type.
 */
package com.alletec.net.utils;

import android.content.Context;
import android.content.res.Resources;

public class ResourcesId {
    /**
     * Stays null until getInstance gets a non-null context; until then every lookup returns 0.
     */
    private static Resources mResources;
    private static String mPackageName;
    private static Context mContext;
    private static final String TAG = "ResourcesId";

    private ResourcesId() {

    }

    /**
     * The holder class is initialised on first use, so the one instance is created lazily and
     * safely across threads.
     */
    private static class ResourcesIdHolder {
        private static ResourcesId instance = new ResourcesId();
    }
    private static void setContext(Context context) {
        if (context != null) {
            // Keeping the application context, not the caller's, means the static field cannot
            // hold an activity alive.
            mContext = context.getApplicationContext();
            mResources = mContext.getResources();
            mPackageName = mContext.getPackageName();
        }
    }

    public static ResourcesId getInstance(Context context) {
        setContext(context);
        return ResourcesIdHolder.instance;
    }

    /**
     * 获取资源ID
     *
     * @param defType
     * @param key
     * @return 资源 ID
     */
    public int getResourcesId(String defType, String key) {
        // getIdentifier also returns 0 for an unknown name.
        return null != mResources ? mResources.getIdentifier(key, defType, mPackageName) : 0;
    }

    /**
     * 获取资源ID
     *
     * @param context
     * @param defType
     * @param key
     * @return 资源 ID
     */
    private int getResourcesId(Context context, String defType, String key) {
        return getInstance(context).getResourcesId(defType, key);
    }

    /**
     * 通过控件的name获取id
     *
     * @param name
     * @return
     */
    public int findViewIdByName(String name) {
        return getResourcesId(mContext, "id", name);
    }

    /**
     * 通过layout的名字来获取layout的id
     *
     * @param name
     * @return
     */
    public int findLayoutIdByName(String name) {
        return getResourcesId(mContext, "layout", name);
    }

    /**
     * 通过图片名字来获取图片的id
     *
     * @param name
     * @return
     */
    public int findDrawableIdByName(String name) {
        return getResourcesId(mContext, "drawable", name);
    }

    /**
     * 通过anim的名字来获取anim的id
     *
     * @param name
     * @return
     */
    public int findAnimIdByName(String name) {
        return getResourcesId(mContext, "anim", name);
    }

    /**
     * 通过style的名字来获取style的id
     *
     * @param name
     * @return
     */
    public int findStyleIdByName(String name) {
        return getResourcesId(mContext, "style", name);
    }
}
