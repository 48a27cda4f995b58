package com.alletec.net.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alletec.net.pa.activity.ShareWebActivity;
import com.alletec.net.pa.business.PeldeRiaCenter;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class IntentUtil {

    static final String PREFIX_PACONTENT = "pacontent://";//Android活动  content约定参数
    static final String PREFIX_PAHTTP = "pahttp://";//papa内部网页
    /**
     * Only startsWith is checked, so this prefix also matches "https" links; start tests it after
     * the two "pa" prefixes.
     */
    static final String PREFIX_HTTP = "http";//文档
    private static Context mContext;
    private static IntentUtil instance;

    /**
     * The singleton is created once, but every call overwrites the shared static context with the
     * application context of the one passed in; the Context parameter given to each method is what
     * those methods actually use.
     */
    public static IntentUtil getInstance(Context context) {
        mContext = context.getApplicationContext();
        if (instance == null) {
            instance = new IntentUtil();
        }
        return instance;
    }


    /**
     * 没有考虑context的情况
     */
    public void start(Context mContext, String paurl) {
        // Empty links, and links matching none of the three prefixes, are ignored without any
        // feedback.
        if (!StringUtils.isEmpty(paurl)) {
            String action;
            if (paurl.startsWith(PREFIX_PACONTENT)) {
                action = paurl.substring(PREFIX_PACONTENT.length(), paurl.length());
                goPapaActivity(mContext, action, paurl);
            } else if (paurl.startsWith(PREFIX_PAHTTP)) {
                action = paurl.substring(PREFIX_PAHTTP.length(), paurl.length());
                try {
                    // If decoding fails, the still-encoded text is used; URLDecoder also turns "+"
                    // into a space.
                    action = URLDecoder.decode(action, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                goShareWebActivity(mContext, action);
            } else if (paurl.startsWith(PREFIX_HTTP)) {
                action = paurl;
                int firstIndext = action.indexOf("&");
                if (firstIndext > 0) {
                    String t = action.substring(firstIndext);
                } else {
                    String tt = action.substring(action.length());
                }
                try {
                    // The whole URL is decoded, query included, so "%26" becomes a literal "&"
                    // before the browser receives it.
                    action = URLDecoder.decode(action, "utf-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                goSysBrowser(mContext, action);
            }
        }
    }

    /**
     * 通过papa约定 启动papa sdk内部的Activity 父类通用原型
     */
    public void goPapaActivity(Context context, String motion,
                               String actionContent) {
        if (!StringUtils.isEmpty(motion)) {
            try {
                String[] linkVal = null;

                // Only motions containing "?" are dispatched, so "main" alone does nothing;
                // "main?" gives link "main" with a null map, because split drops the trailing
                // empty piece.
                if (motion.contains("?")) {
                    // With several "?", for example "a?b?c", only "b" is parsed as parameters and
                    // "c" is dropped.
                    linkVal = motion.split("\\?");
                }
                if (linkVal == null) {
                }
                // 参数信息分类
                else {
                    Map<String, String> kvs = null;
                    String link = "";
                    if (linkVal.length > 1) {
                        link = linkVal[0];
                        String params = linkVal[1];
                        kvs = parsePapaParams(params);
                    } else {
                        link = linkVal[0];
                    }

                    doGoPapaActivity(context, actionContent, link, kvs);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 原型: 1个Activity内部 多个链接解析
     */
    public void doGoPapaActivity(Context mContext, String action,
                                 String link, Map<String, String> kvs) {
        // Dispatch is by exact, case-sensitive link name; "main", "startQQ" and "startQQGroup" are
        // the only names acted on.
        if ((mContext != null) && (!StringUtils.isEmpty(link))) {
            if (link.equals("main")) {// 进入个人中心
                PeldeRiaCenter.userCenter(mContext);
            } else if (link.equals("startQQ")) {// 拉起qq聊天
                String intentValue = kvs.get("content");
                if (StringUtils.isNotEmpty(intentValue)) {
                    try {
                        // The "content" value is inserted unencoded as the uin field; failures
                        // such as no app handling the scheme are caught and printed.
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin="
                                + intentValue + "&version=1";
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (link.equals("startQQGroup")) {// 拉起qq群
                String intentValue = kvs.get("content");
                if (StringUtils.isNotEmpty(intentValue)) {
                    joinQQGroup(mContext, intentValue);
                }
            }
            // This reset runs after every dispatch that passed the guard, including unrecognised
            // link names.
            PeldeRiaCenter.sk_id = 0;
        }
    }

    /****************
     *
     * 发起添加群流程，调用 joinQQGroup(key) 即可发起手Q客户端申请加群
     *
     * @param key
     *            由官网生成的key Came from
     *            http://open.qzone.com/s/open.qq.com/groups.
     * ******************
     */
    public boolean joinQQGroup(Context mContext, String key) {
        Intent intent = new Intent();
        // The key is appended unencoded to the end of the fixed URI.
        intent.setData(Uri
                .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                        + key));
        // FLAG_ACTIVITY_NEW_TASK lets this launch from a non-Activity context such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
            // True only when startActivity returns normally; any exception yields false.
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    /**
     * 解析links的父类通用原型
     */
    public Map<String, String> getActionParams(String motion) {
        // Uses the same "?" split as goPapaActivity but returns only the parameters. The result is
        // null for an empty motion, a motion without "?", or nothing after "?"; "main?content=123"
        // gives {content=123}.
        Map<String, String> kvs = null;
        if (!StringUtils.isEmpty(motion)) {
            try {
                String[] linkVal = null;

                if (motion.contains("?")) {
                    linkVal = motion.split("\\?");
                }
                if (linkVal == null) {
                }
                // 参数信息分类
                else {
                    String link = "";
                    if (linkVal.length > 1) {
                        link = linkVal[0];
                        String params = linkVal[1];
                        kvs = parsePapaParams(params);
                    } else {
                        link = linkVal[0];
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return kvs;
    }

    /**
     * 通用原型: links参数 解析为Key/Value
     */
    public Map<String, String> parsePapaParams(String record) {
        // The result is null only for empty input; otherwise it is a map, possibly empty. Units
        // are merged in order with putAll, so a repeated key keeps its last value: "a=1&b=2&a=3"
        // gives {a=3, b=2}.
        Map<String, String> map = null;
        if (!StringUtils.isEmpty(record)) {
            map = new HashMap<String, String>();

            if (record.contains("&")) {
                String[] params = record.split("&");
                for (int i = 0; i < params.length; i++) {
                    String units = params[i];
                    Map kAv = parseParamUnit(units);
                    // Empty units, such as the middle one in "a=1&&b=2", return null from
                    // parseParamUnit and are skipped.
                    if (kAv != null) {
                        map.putAll(kAv);
                    }
                }
            } else {
                Map kAv = parseParamUnit(record);
                if (kAv != null) {
                    map.putAll(kAv);
                }
            }
        }
        return map;
    }

    /**
     * 原型: links参数 Key-value 单元解析
     */
    private Map<String, String> parseParamUnit(String record) {
        String key = "";
        String value = "";
        Map<String, String> kvs = null;
        if (StringUtils.isEmpty(record)) {
        } else {
            kvs = new HashMap<String, String>();
            // A unit that still contains "&" yields an empty, non-null map.
            if (!record.contains("&")) {
                if (record.contains("=")) {
                    // "k=v" gives {k=v}; "k" and "k=" both give {k=""}; "=v" gives {""=v}; in
                    // "k=v=w" only "v" is kept. Values are not URL-decoded here.
                    String[] kVal = record.split("=");
                    if (kVal.length > 1) {
                        key = kVal[0];
                        value = kVal[1];
                    } else {
                        key = kVal[0];
                    }

                } else {
                    key = record;
                }
                kvs.put(key, value);
            }
        }
        return kvs;
    }

    /**
     * *******************************************
     * 打开外部活动 通用原型
     * ******************************************
     */
    /**
     * 使用系统浏览器打开网页
     */
    public void goSysBrowser(Context context, String actionUrl) {
        // Failures such as no activity handling the URI are caught and printed.
        if (!StringUtils.isEmpty(actionUrl)) {
            try {
                // 以url的形式启动系统浏览器
                Uri uri = Uri.parse(actionUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * *******************************************
     * 立即启动papa内部的activity 通用原型
     * ******************************************
     */
    public void goShareWebActivity(Context mContext, String url) {
        IntentDateBean intentDateBean = new IntentDateBean();
        // The bean carries the already-decoded URL as its link value, with link type 4.
        intentDateBean.setLink_type(4);
        intentDateBean.setLink_type_val(url);
        goShareWebActivity(mContext, intentDateBean);
    }

    public void goShareWebActivity(Context mContext,
                                   IntentDateBean intentDateBean) {
        // Unlike goSysBrowser, exceptions from startActivity are not caught here and reach the
        // caller.
        Intent intent = new Intent(mContext, ShareWebActivity.class);
        intent.putExtra("key_intentdate", intentDateBean);
        mContext.startActivity(intent);
    }

    public void intentPapa(Context context, String motion, String actionContent) {
    }

}
