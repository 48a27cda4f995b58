/*
 * Keeps a draggable logo floating over the app in its own WindowManager window, docks it to the
 * nearer screen edge after it sits idle, and opens a horizontal menu of configured links when
 * tapped. onCreate reads the screen size, then createHomeFloatView builds and attaches the icon
 * and starts the first AnimMonitor. The touch and click listeners on the main thread and the
 * AnimMonitor thread share the status field, the timestamps and the window fields. The monitor and
 * a second watcher thread ask for visual changes only by sending mHandler messages, so those
 * changes run on the main thread. The watcher polls once a second and hides or shows the icon as
 * the app moves between background and foreground. onStartCommand stops the service on
 * OPERATION_HIDE, and onDestroy removes both windows and lets both threads end.
 */
package com.orange.embedded.pa.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orange.embedded.activity.LoginActivity;
import com.alletec.net.activity.SimpleWebActivity;
import com.alletec.net.bean.ItemMenuBean;
import com.alletec.net.core.DensityUtil;
import com.orange.embedded.core.ImageLoader;
import com.alletec.net.core.PrefUtil;
import com.alletec.net.core.SystemInfoUtils;
import com.orange.embedded.net.ResourceConfig;
import com.orange.embedded.pa.business.PeldeRiaCenter;
import com.alletec.net.utils.ResourcesId;

import java.lang.reflect.Field;

public class FloatWindowService extends Service {
    String TAG = FloatWindowService.class.getName();

    /**
     * Intent extra key read by onStartCommand. Its int value picks OPERATION_SHOW or
     * OPERATION_HIDE, and a missing extra or a null intent counts as show.
     */
    public static final String OPERATION = "operation";
    public static final int OPERATION_SHOW = 100;
    public static final int OPERATION_HIDE = 101;
    /**
     * Message codes for mHandler: 1 hides the icon, 2 shows it, and 3 docks it to the nearer edge.
     * handleMessage also takes the bare codes 4, 5, 6 and 8.
     */
    private static final int VIEW_HIDE = 1;
    private static final int VIEW_SHOW = 2;
    private static final int VIEW_SIDE = 3;
    WindowManager wmHome;
    private View floatViewHome;
    private ImageView floatViewHomeImg;
    private TextView floatViewHomeBadge;
    /**
     * Screen size in pixels, read once in onCreate. It feeds the left/right midpoint test and the
     * icon's starting vertical position.
     */
    private int screenHeight;
    private int screenWith;
    int paramX, paramY;
    boolean isShowing;
    private IBinder binder = new LocalBinder();
    /**
     * Set when a single move step goes past 5 px on either axis. The click handler then ignores
     * the tap, and onTouch returns true so the drag consumes the release.
     */
    boolean isMoved = false;
    private FloatViewOnTouchListener homeListener = new FloatViewOnTouchListener();
    private MenuViewOnTouchListener menuViewOnTouchListener = new MenuViewOnTouchListener();
    /**
     * Window positions measured from the top-left corner (gravity LEFT|TOP). Drags and docking
     * change paramsHome, and the menu's position is derived from it.
     */
    WindowManager.LayoutParams paramsHome;
    WindowManager.LayoutParams paramsMenu;
    View menuView;
    /**
     * menu container
     */
    LinearLayout menuBG;
    /**
     * Number of entries in ResourceConfig.userCenter when the menu was last built, or 0 when that
     * list is null.
     */
    int menuCount;
    /**
     * context
     */
    Context context;
    /**
     * idle time before the icon docks to the screen side
     */
    private long status0To1Interval;
    private final long STATUS_INTERVAL_DEFAULT = 2 * 1000;

    /**
     * Start of the idle period that AnimMonitor measures in status 0. It is set when the icon is
     * attached, on every finger up, and whenever the menu closes.
     */
    long lastTouchTime;
    /**
     * Set when the icon docks, before status 1. The 1000 ms wait of status 1 counts from here.
     */
    long status1StartTime;
    /**
     * Set only when status 1 moves to 2. Status 2 waits 1000 ms from this value.
     */
    long status2StartTime;
    /**
     * Set when the menu opens. Status 4 uses it for the 3000 ms automatic close.
     */
    long status3StartTime;
    /**
     * While true, docking jumps from status 0 straight to 2, so status 1 and its translucent-logo
     * message 4 are never reached.
     */
    private boolean skipStatus2 = true;
    PrefUtil prefUtil;
    AnimMonitor animMonitor;
    boolean isMenuShowing = false;
    FloatServiceReceiver floatServiceReceiver;
    int statusBarHeight;
    /**
     * The handler is created with the service on the main thread, so handleMessage runs there and
     * may touch the views. The monitor and the watcher threads only send it message codes.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == VIEW_HIDE) {
                    //hide view
                    hideFloatWindow();
                } else if (msg.what == VIEW_SHOW) {
                    //show view
                    showFloatWindow();
                } else if (msg.what == VIEW_SIDE) {
                    try {
                        //to side
                        boolean right = false;
                        // Midpoint test, also used for logo choice and menu placement. Example:
                        // screenWith 1080, icon 150 px wide at x 500: 500 + 75 = 575 > 540, so the
                        // icon docks right and x becomes 1080.
                        if (paramsHome.x + floatViewHome.getWidth() / 2 > screenWith / 2) {
                            right = true;
                        }
                        if (right) {
                            paramsHome.x = screenWith;
                        } else {
                            paramsHome.x = 0;
                        }
                        // The window is updated only while attached, so a tick that arrives after
                        // removal only changes paramsHome.
                        if (floatViewHome != null && floatViewHome.getParent() != null) {
                            wmHome.updateViewLayout(floatViewHome, paramsHome);
                        }

                        // On the right edge the badge aligns to the logo's left side; on the left
                        // edge it aligns to the logo's right side.
                        if (right) {
                            setBadgePosition(false);
                        } else {
                            setBadgePosition(true);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (msg.what == 4) {
                    setTranslucentLogo();
                    RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) floatViewHomeImg.getLayoutParams();
                    llp.height = DensityUtil.dip2px(context, 50);
                    llp.width = DensityUtil.dip2px(context, 52);
                    floatViewHomeImg.setLayoutParams(llp);
                    floatViewHomeImg.invalidate();
                } else if (msg.what == 5) {
                    isShowing = true;
                    if (LoginActivity.showMsgPoint) {
                        try {
                            floatViewHomeBadge.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        setMessageUnreadCount(floatViewHomeBadge);
                    } else {
                        try {
                            floatViewHomeBadge.setVisibility(View.GONE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Puts the badge on the logo's right side whichever edge the icon is on, and
                    // setLogo then picks the image for the current side.
                    setBadgePosition(true);
                    setLogo();
                    RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) floatViewHomeImg.getLayoutParams();
                    llp.height = DensityUtil.dip2px(context, 50);
                    llp.width = DensityUtil.dip2px(context, 52);
                    floatViewHomeImg.setLayoutParams(llp);
                    floatViewHomeImg.invalidate();
                } else if (msg.what == 6) {
                    try {
                        //to side
                        boolean right = false;
                        if (paramsHome.x + floatViewHome.getWidth() / 2 > screenWith / 2) {
                            right = true;
                        }
                        if (right) {
                            paramsHome.x = screenWith;
                        } else {
                            paramsHome.x = 0;
                        }
                        if (floatViewHome != null && floatViewHome.getParent() != null) {
                            wmHome.updateViewLayout(floatViewHome, paramsHome);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                    // A right-docked icon loads the drawable named left-half and a left-docked one
                    // the right-half, each passed with its IconConfig value.
                    if (paramsHome.x + floatViewHome.getWidth() / 2 > screenWith / 2) {
                        //right
                        ImageLoader.loadAsBitmap(floatViewHomeImg,
                                ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_embedded_left_half_logo"),
                                ResourceConfig.getIconConfig().getLeftHalfLogo());
                        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) floatViewHomeImg.getLayoutParams();
                        llp.height = DensityUtil.dip2px(context, 50);
                        llp.width = DensityUtil.dip2px(context, 25);
                        floatViewHomeImg.setLayoutParams(llp);
                        floatViewHomeImg.invalidate();
                    } else {
                        //left
                        ImageLoader.loadAsBitmap(floatViewHomeImg,
                                ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_embedded_right_half_logo"),
                                ResourceConfig.getIconConfig().getRightHalfLogo());
                        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) floatViewHomeImg.getLayoutParams();
                        llp.height = DensityUtil.dip2px(context, 50);
                        llp.width = DensityUtil.dip2px(context, 25);
                        floatViewHomeImg.setLayoutParams(llp);
                        floatViewHomeImg.invalidate();
                    }
                    // Status 3 is the last idle step, so the monitor is stopped here. The next
                    // touch down and release start a new one.
                    if (animMonitor != null) {
                        animMonitor.cancel();
                    }
                } else if (msg.what == 8) {
                    try {
                        //close the menu window
                        if ((menuView != null) && (menuView.getParent() != null)) {
                            wmHome.removeViewImmediate(menuView);
                        }
                        isMenuShowing = false;
                        status = 0;
                        lastTouchTime = System.currentTimeMillis();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    /**
     * Idle state shared by the main thread and AnimMonitor: 0 is full logo counting idle time, 1
     * is translucent, 2 is docked and waiting for the half logo, 3 is the half logo (final), and 4
     * is menu open.
     */
    int status = 0;

    /**
     * Order matters: the listeners are set before addView, and the image is measured before y is
     * computed. lastTouchTime is also set before showFloatWindow starts the monitor, so the 2000
     * ms idle count starts when the icon appears.
     */
    private void createHomeFloatView() {
        try {
            int id = ResourcesId.getInstance(this).findLayoutIdByName("cc_net_v2_embedded_float_window_home");
            floatViewHome = LayoutInflater.from(this).inflate(id, null);
            floatViewHomeImg = floatViewHome.findViewById(ResourcesId.getInstance(context).findViewIdByName("iv_logo"));
            floatViewHomeBadge = floatViewHome.findViewById(ResourcesId.getInstance(context).findViewIdByName("tv_badge"));
            // The badge starts hidden; message 5 decides later whether it shows.
            try {
                this.floatViewHomeBadge.setVisibility(View.GONE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) floatViewHomeImg.getLayoutParams();
            llp.height = DensityUtil.dip2px(context, 50);
            llp.width = DensityUtil.dip2px(context, 52);
            floatViewHomeImg.setLayoutParams(llp);
            floatViewHomeImg.invalidate();
            /**
             * set listener
             */
            floatViewHome.setOnTouchListener(homeListener);

            /**
             * home click
             */
            floatViewHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "home icon onclick called.");
                    // A drag ends with isMoved true, so letting go after a drag does not also
                    // toggle the menu.
                    if (isMoved) {
                        return;
                    }
                    // Only status 0 or 4 toggles the menu. A touch down on a docked icon resets
                    // status to 0 before this click runs, so a tap on a docked icon still opens
                    // the menu.
                    if (status == 0 || status == 4) {
                        if (!isMenuShowing) {
                            isMenuShowing = true;
                            menuView = createLeftMenuView();
                            menuView.setOnTouchListener(homeListener);
                            // The menu window uses the same flags as the icon: it takes no focus,
                            // touches elsewhere pass through, and outside touches arrive as
                            // ACTION_OUTSIDE.
                            paramsMenu = new WindowManager.LayoutParams();
                            paramsMenu.type = WindowManager.LayoutParams.TYPE_TOAST;
                            paramsMenu.format = PixelFormat.RGBA_8888;
                            paramsMenu.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
                            paramsMenu.width = WindowManager.LayoutParams.WRAP_CONTENT;
                            paramsMenu.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            paramsMenu.gravity = Gravity.LEFT | Gravity.TOP;
                            boolean right = false;

                            // With the icon on the right half, the menu opens to its left with the
                            // right-side background. The menu is measured first, because its width
                            // sets its x.
                            if (paramsHome.x + floatViewHome.getWidth() / 2 > screenWith / 2) {
                                right = true;
                                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                                menuBG.setBackgroundDrawable(getResources().getDrawable(ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_embedded_float_right_menu_bg")));
                                menuView.measure(widthSpec, heightSpec);
                                //overflow screen right
                                if (screenWith - paramsHome.x <= floatViewHome.getWidth()) {
                                    paramsMenu.x = paramsHome.x - menuView.getMeasuredWidth() - (floatViewHome.getWidth() - screenWith + paramsHome.x);
                                } else {
                                    paramsMenu.x = paramsHome.x - menuView.getMeasuredWidth();
                                }
                                paramsMenu.y = paramsHome.y;
                            } else {
                                menuBG.setBackgroundDrawable(getResources().getDrawable(ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_embedded_float_left_menu_bg")));
                                // On the left half the menu starts at the icon's right edge, and
                                // never closer than one icon width to the screen's left edge.
                                paramsMenu.x = paramsHome.x + floatViewHome.getWidth();
                                if (paramsMenu.x < floatViewHome.getWidth()) {
                                    paramsMenu.x = floatViewHome.getWidth();
                                }
                                paramsMenu.y = paramsHome.y;
                            }
                            int type = getFloatViewType();
                            // With a host activity, the menu becomes a panel attached to that
                            // activity's window through its decor view token. The TYPE_TOAST set
                            // above is always replaced.
                            if (PeldeRiaCenter.activity != null) {
                                paramsMenu.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                                paramsMenu.token = PeldeRiaCenter.activity.getWindow().getDecorView().getWindowToken();
                            } else {
                                paramsMenu.type = type;
                            }
                            wmHome.addView(menuView, paramsMenu);

                            //slide the menu in
                            if (right) {
                                menuBG.startAnimation(AnimationUtils.loadAnimation(context,
                                        ResourcesId.getInstance(context).findAnimIdByName("cc_net_v2_embedded_slide_in_left")));
                            } else {
                                menuBG.startAnimation(AnimationUtils.loadAnimation(context,
                                        ResourcesId.getInstance(context).findAnimIdByName("cc_net_v2_embedded_slide_in_right")));
                            }
                            //menu shown
                            status = 4;
                            status3StartTime = System.currentTimeMillis();
                        } else {
                            // A second tap while the menu is open closes it and restarts the idle
                            // countdown from now.
                            if (menuView != null) {
                                wmHome.removeViewImmediate(menuView);
                            }
                            isMenuShowing = false;
                            status = 0;
                            lastTouchTime = System.currentTimeMillis();
                        }

                        // The monitor is restarted in both branches, so the 3000 ms menu timer or
                        // the 2000 ms idle timer counts from this tap.
                        animMonitor.cancel();
                        animMonitor = new AnimMonitor();
                        animMonitor.start();
                    }
                }
            });

            // Requires PeldeRiaCenter.activity to be non-null. Otherwise this throws and the outer
            // catch leaves the service with no window. The null check below can then never choose
            // the system type.
            wmHome = (WindowManager) PeldeRiaCenter.activity.getSystemService(Context.WINDOW_SERVICE);
            paramsHome = new WindowManager.LayoutParams();
            paramsHome.type = WindowManager.LayoutParams.TYPE_TOAST;
            paramsHome.format = PixelFormat.RGBA_8888;
            paramsHome.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            paramsHome.width = WindowManager.LayoutParams.WRAP_CONTENT;
            paramsHome.height = WindowManager.LayoutParams.WRAP_CONTENT;
            paramsHome.gravity = Gravity.LEFT | Gravity.TOP;
            // The icon starts on the left edge, so setLogo below picks the left-side logo.
            paramsHome.x = 0;

            {
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                floatViewHomeImg.measure(widthSpec, heightSpec);
                // Centres the icon vertically below the status bar. Example: screenHeight 1920,
                // status bar 72, image 150: (1920 - 72) / 2 - 75 = 849.
                paramsHome.y = (screenHeight - getStatusBarHeight()) / 2 - floatViewHomeImg.getMeasuredHeight() / 2;
            }

            int type = getFloatViewType();
            if (PeldeRiaCenter.activity != null) {
                paramsHome.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
                paramsHome.token = PeldeRiaCenter.activity.getWindow().getDecorView().getWindowToken();
            } else {
                paramsHome.type = type;
            }
            wmHome.addView(floatViewHome, paramsHome);
            lastTouchTime = System.currentTimeMillis();

            // showFloatWindow makes the icon visible and starts the first AnimMonitor.
            showFloatWindow();
            setLogo();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a fresh menu each time it opens. If inflating fails, it returns whatever menuView
     * already held, which can be null.
     */
    private View createLeftMenuView() {
        try {
            menuView = LayoutInflater.from(context).inflate(ResourcesId.getInstance(context).findLayoutIdByName("cc_net_v2_embedded_float_window_papa"), null);
            menuBG = menuView.findViewById(ResourcesId.getInstance(context).findViewIdByName("ll_float_menu"));
            initViews(menuBG);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return menuView;
    }

    /**
     * Reads the status-bar height through reflection on the platform's internal dimen class and
     * caches it. A value of 0 means not yet read, so a failed lookup returns 0 and is retried on
     * the next call.
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int heightResId = (Integer) field.get(obj);
                statusBarHeight = getResources().getDimensionPixelSize(heightResId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * Adds one item view per ResourceConfig.userCenter entry, in list order. A null list gives an
     * empty menu.
     */
    private void initViews(ViewGroup container) {
        if (container == null) {
            return;
        }
        try {
            if (container instanceof LinearLayout) {
                ((LinearLayout) container).setOrientation(LinearLayout.HORIZONTAL);
            }
            menuCount = ResourceConfig.userCenter == null ? 0 : ResourceConfig.userCenter.size();
            for (int i = 0; i < menuCount; i++) {
                int id = ResourcesId.getInstance(this).findLayoutIdByName("cc_net_v2_embedded_float_window_item");
                View view = LayoutInflater.from(this).inflate(id, null);
                container.addView(view);
                ImageView img = view.findViewById(ResourcesId.getInstance(this).findViewIdByName("iv_menu"));
                TextView txt = view.findViewById(ResourcesId.getInstance(this).findViewIdByName("tv_menu"));
                final ItemMenuBean bean = ResourceConfig.userCenter.get(i);
                txt.setText(bean.getName());
                // An icon starting with "http" (which covers https as well) is loaded from the
                // network. Anything else is taken as a drawable name in the app's resources.
                if (bean.getIcon().startsWith("http") || bean.getIcon().startsWith("https")) {
                    ImageLoader.load(img, bean.getIcon());
                } else {
                    img.setImageResource(ResourcesId.getInstance(this).findDrawableIdByName(bean.getIcon()));
                }
                // bean is final within each iteration, so each item opens its own jump URL in
                // SimpleWebActivity.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleWebActivity.openActivity(context, bean.getJumpUrl());
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Picks the opaque full logo for the icon's current side using the same midpoint test as
     * docking.
     */
    private void setLogo() {
        if (paramsHome.x + floatViewHome.getWidth() / 2 > screenWith / 2) {
            //right
            ImageLoader.loadAsBitmap(floatViewHomeImg,
                    ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_embedded_full_logo"),
                    ResourceConfig.getIconConfig().getFullLogo());
        } else {
            //left
            ImageLoader.loadAsBitmap(floatViewHomeImg,
                    ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_embedded_full_logo_left"),
                    ResourceConfig.getIconConfig().getFullLogoLeft());
        }
    }

    /**
     * Same side choice as setLogo, using the translucent images, for status 1.
     */
    private void setTranslucentLogo() {
        if (paramsHome.x + floatViewHome.getWidth() / 2 > screenWith / 2) {
            //right
            ImageLoader.loadAsBitmap(floatViewHomeImg,
                    ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_embedded_translucent_full_logon"),
                    ResourceConfig.getIconConfig().getTranslucentFullLogo());
        } else {
            //left
            ImageLoader.loadAsBitmap(floatViewHomeImg,
                    ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_embedded_translucent_full_logon_left"),
                    ResourceConfig.getIconConfig().getTranslucentFullLogoLeft());
        }
    }

    /**
     * Window type used without an activity. API 26+ gets TYPE_APPLICATION_OVERLAY, and API 25
     * gets TYPE_PHONE. Both need the overlay permission, unlike TYPE_TOAST.
     */
    public int getFloatViewType() {
        // API 19 to 24 get TYPE_TOAST, and anything below API 19 gets TYPE_PHONE. Callers use the
        // result only when PeldeRiaCenter.activity is null.
        int type;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        } else {
            type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        return type;
    }

    /**
     * Only sets the views to GONE. Both windows stay attached and the monitor keeps running, so
     * showing the icon again needs no re-add.
     */
    void hideFloatWindow() {
        try {
            Log.d(TAG, "method hideFloatWindow()  called.");
            try {
                floatViewHome.setVisibility(View.GONE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (menuView != null) {
                try {
                    menuView.setVisibility(View.GONE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            isShowing = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding yields no interface, so clients can only drive the service through start
        // intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "method onCreate() called.");
        this.context = this;
        prefUtil = PrefUtil.getInstance(this);
        // An icon untouched for more than 2000 ms docks to the nearer edge.
        this.status0To1Interval = STATUS_INTERVAL_DEFAULT;
        screenWith = SystemInfoUtils.getScreenWidth(context);
        screenHeight = SystemInfoUtils.getScreenHeight(context);
        // Screen size must be read first, because creation uses it for the starting y and the side
        // tests.
        createHomeFloatView();
        // Watcher that polls foreground/background once a second and hides or shows the icon
        // through mHandler. It runs until floatViewHome is null, which onDestroy sets.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    while (floatViewHome != null) {
                        sleep(1000);
                        // Sends a message only when the visibility differs from the wanted state,
                        // so a steady state posts nothing.
                        if (SystemInfoUtils.isBackground(context)) {
                            //background
                            if (floatViewHome.getVisibility() == View.VISIBLE) {
                                mHandler.sendEmptyMessage(VIEW_HIDE);
                            }
                        } else {
                            //foreground
                            if (floatViewHome.getVisibility() != View.VISIBLE) {
                                mHandler.sendEmptyMessage(VIEW_SHOW);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
        floatServiceReceiver = new FloatServiceReceiver();
        IntentFilter intentFilter = new IntentFilter("com.papa91.android.sdk.showFloat");
        intentFilter.addAction("com.papa91.android.sdk.hideFloat");
    }

    @Override
    public void onDestroy() {
        // Teardown order: remove both windows, stop the monitor, then null floatViewHome so the
        // watcher loop exits after its current sleep. Pending messages are dropped last, so none
        // runs against removed views.
        try {
            if (menuView != null) {
                wmHome.removeViewImmediate(menuView);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            wmHome.removeViewImmediate(floatViewHome);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (animMonitor != null) {
            animMonitor.cancel();
        }
        floatViewHome = null;
        mHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            int op = OPERATION_SHOW;
            if (intent != null) {
                op = intent.getIntExtra(OPERATION, OPERATION_SHOW);
            }
            switch (op) {
                case OPERATION_SHOW:

                    break;
                case OPERATION_HIDE:
                    try {
                        // stopSelf leads to onDestroy, which removes the windows. OPERATION_SHOW
                        // needs no work because onCreate already showed the icon.
                        stopSelf();
                    } catch (Exception ex) {
                        Log.w(TAG, ex.getMessage());
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public class LocalBinder extends Binder {
        /**
         * Returns the enclosing service instance.
         */
        FloatWindowService getService() {
            return FloatWindowService.this;
        }
    }

    /**
     * Drives the idle sequence by polling every 500 ms and sending mHandler the next step. Callers
     * cancel the current instance and start a new one, so at most one acts at a time.
     */
    public class AnimMonitor extends Thread {
        /**
         * Every restart starts a fresh thread; a cancelled one stops when it wakes, before it
         * touches the state.
         */
        volatile boolean animMonitorRun = true;

        public void cancel() {
            animMonitorRun = false;
        }

        @Override
        public void run() {
            super.run();
            while (animMonitorRun) {
                try {
                    // An interrupted sleep is only logged, and the loop goes on to check the flag.
                    sleep(500);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Re-checks after waking, so a monitor cancelled during its sleep sends nothing.
                if (!animMonitorRun) {
                    break;
                }
                if (status == 0) {
                    // Timing has 500 ms granularity. Example: with finger up at t, the first tick
                    // after t + 2000 posts VIEW_SIDE.
                    if (System.currentTimeMillis() - lastTouchTime > status0To1Interval) {
                        mHandler.sendEmptyMessage(VIEW_SIDE);
                        status1StartTime = System.currentTimeMillis();
                        if (skipStatus2) {
                            status = 2;
                        } else {
                            status = 1;
                        }
                    }
                } else if (status == 1) {
                    // Status 1 turns translucent 1000 ms after docking.
                    if (System.currentTimeMillis() - status1StartTime > 1000) {
                        mHandler.sendEmptyMessage(4);
                        status2StartTime = System.currentTimeMillis();
                        status = 2;
                    }
                } else if (status == 2) {
                    // status2StartTime is set only on the status-1 path. After a skip it keeps its
                    // earlier value, and while that value is 0 the check passes on the next tick.
                    if (System.currentTimeMillis() - status2StartTime > 1000) {
                        mHandler.sendEmptyMessage(6);
                        status = 3;
                    }
                } else if (status == 4) {
                    // Posts message 8 on every tick past 3000 ms until the handler resets status
                    // to 0.
                    long interval = System.currentTimeMillis() - status3StartTime;
                    if (interval > 3000) {
                        mHandler.sendEmptyMessage(8);
                    }
                }
            }
        }
    }

    /**
     * Reads the badge's current ALIGN_LEFT and ALIGN_RIGHT anchors. It changes them only when the
     * wanted side is not already anchored to the logo, and then sets the other rule's anchor to
     * -1. setLayoutParams runs only after a change, which avoids needless relayouts.
     */
    void setBadgePosition(boolean alignRight) {
        if (floatViewHomeBadge == null) {
            return;
        }
        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) floatViewHomeBadge.getLayoutParams();
        int rightId = llp.getRules()[RelativeLayout.ALIGN_RIGHT];
        int leftId = llp.getRules()[RelativeLayout.ALIGN_LEFT];
        boolean modified = false;
        if (!alignRight) {
            if (leftId != ResourcesId.getInstance(context).findViewIdByName("iv_logo")) {
                modified = true;
                llp.addRule(RelativeLayout.ALIGN_LEFT, ResourcesId.getInstance(context).findViewIdByName("iv_logo"));
                llp.addRule(RelativeLayout.ALIGN_RIGHT, -1);
            }
        } else {
            if (rightId != ResourcesId.getInstance(context).findViewIdByName("iv_logo")) {
                modified = true;
                llp.addRule(RelativeLayout.ALIGN_LEFT, -1);
                llp.addRule(RelativeLayout.ALIGN_RIGHT, ResourcesId.getInstance(context).findViewIdByName("iv_logo"));
            }
        }
        if (modified) {
            floatViewHomeBadge.setLayoutParams(llp);
        }
    }

    /**
     * Despite taking a count context, this always shows the plain dot from setMsgPoint. A null
     * view does nothing.
     */
    void setMessageUnreadCount(TextView tv) {
        if (tv == null) {
            return;
        }
        setMsgPoint(tv);
    }

    /**
     * Counts below 1 hide the badge. 7 gives a 28 x 28 px round badge reading "7", and 99 reads
     * "99". 100 or more gives a 40 x 28 px badge with a 7 dp top margin reading "...". Width and
     * height here are raw pixels, not dp.
     */
    public void setMsgNumber(TextView tv, int currentMsgNumber) {
        try {
            if (currentMsgNumber < 1) {
                tv.setVisibility(View.GONE);
            } else {
                if (currentMsgNumber < 100) {
                    //below 100
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
                    params.width = 28;
                    params.height = 28;
                    tv.setLayoutParams(params);
                    tv.setCompoundDrawables(null, null, null, null);
                    tv.setBackgroundResource(ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_embedded_red_bg_round"));
                    tv.setPadding(1, 0, 0, 1);
                } else {
                    //100 or more
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
                    params.width = 40;
                    params.height = 28;
                    int topMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7f, getResources().getDisplayMetrics()));
                    params.setMargins(0, topMargin, 4, 0);
                    tv.setGravity(Gravity.CENTER);
                    tv.setLayoutParams(params);
                    tv.setCompoundDrawables(null, null, null, null);
                    tv.setBackgroundResource(ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_embedded_message_round"));
                    tv.setPadding(1, 0, 2, 1);
                }
                tv.setText(currentMsgNumber > 99 ? "..." : ("" + currentMsgNumber));
                try {
                    tv.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Turns the badge into a 12 x 12 px red dot with no text.
     */
    public void setMsgPoint(TextView tv) {
        if (tv == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        params.width = 12;
        params.height = 12;
        tv.setLayoutParams(params);
        tv.setCompoundDrawables(null, null, null, null);
        tv.setBackgroundResource(ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_embedded_red_bg_round"));
        tv.setPadding(1, 0, 0, 1);
        tv.setText("");
    }

    /**
     * Restarts the monitor but keeps lastTouchTime. In status 0 with more than 2000 ms since the
     * last touch, the new monitor docks the icon on its first tick.
     */
    void showFloatWindow() {
        try {
            floatViewHome.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            isShowing = true;
            if (animMonitor != null) {
                animMonitor.cancel();
            }
            animMonitor = new AnimMonitor();
            animMonitor.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Like showFloatWindow, but also makes the menu view visible again after hideFloatWindow hid
     * it.
     */
    void showFloatWindowForReceiver() {
        try {
            isShowing = true;
            try {
                floatViewHome.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (menuView != null) {
                try {
                    menuView.setVisibility(View.VISIBLE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            animMonitor.cancel();
            animMonitor = new AnimMonitor();
            animMonitor.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Moves the icon window and, while the menu is open, places the menu at the icon's right edge
     * at the same y.
     */
    void updatePosition() {
        try {
            wmHome.updateViewLayout(floatViewHome, paramsHome);
            if (isMenuShowing) {
                paramsMenu.x = paramsHome.x + floatViewHome.getWidth();
                paramsMenu.y = paramsHome.y;
                wmHome.updateViewLayout(menuView, paramsMenu);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Attached to both the icon and the menu view. lastX and lastY hold the previous raw touch
     * point for computing move deltas.
     */
    class FloatViewOnTouchListener implements View.OnTouchListener {
        int lastX;
        int lastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // While the menu is open, events pass straight through with false, so no drag happens
            // and a tap on the icon still reaches its click handler.
            if (isMenuShowing) {
                return false;
            }
            try {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    if (animMonitor != null) {
                        animMonitor.cancel();
                    }
                    // Touching a docked icon puts status back to 0 and asks message 5 to restore
                    // the full logo and badge.
                    if (status != 0) {
                        status = 0;
                        mHandler.sendEmptyMessage(5);
                    }
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    paramX = lastX;
                    paramY = lastY;
                    isMoved = false;
                    Log.v(TAG, "paramsHome.x=" + paramsHome.x + ";paramsHome.y=" + paramsHome.y);
                } else if (action == MotionEvent.ACTION_MOVE) {
                    if (animMonitor != null) {
                        animMonitor.cancel();
                    }
                    int nRawX = (int) event.getRawX();
                    int nRawY = (int) event.getRawY();
                    // Raw screen coordinates keep the delta correct while the window moves under
                    // the finger. Example: down at x 300, move to 312: dx 12, the icon shifts 12
                    // px and isMoved becomes true.
                    int dx = nRawX - lastX;
                    int dy = nRawY - lastY;
                    Log.v(TAG, "dx=" + dx + ";dy=" + dy + ";nRawX=" + nRawX + ";nRawY=" + nRawY);
                    lastX = nRawX;
                    lastY = nRawY;
                    paramsHome.x += dx;
                    paramsHome.y += dy;
                    //move
                    Log.v(TAG, "paramsHome.x=" + paramsHome.x + ";paramsHome.y=" + paramsHome.y);
                    updatePosition();
                    // The threshold applies to each step, not to the total, so several steps of 5
                    // px or less move the icon without counting as a drag.
                    if (Math.abs(dx) > 5 || Math.abs(dy) > 5) {
                        isMoved = true;
                    }
                } else if (action == MotionEvent.ACTION_UP) {
                    // Releasing restarts the idle countdown and the monitor, and setLogo picks the
                    // logo for the side the icon was dropped on.
                    lastTouchTime = System.currentTimeMillis();
                    if (animMonitor != null) {
                        animMonitor.cancel();
                    }
                    animMonitor = new AnimMonitor();
                    animMonitor.start();
                    setLogo();
                } else if (action == MotionEvent.ACTION_OUTSIDE) {
                    try {
                        // The outside touch is acted on only for the menu view, which it then
                        // hides without removing its window.
                        if (menuView != null && v.getId() == menuView.getId()) {
                            //touched outside the menu window
                            if (menuView.getVisibility() == View.VISIBLE) {
                                try {
                                    menuView.setVisibility(View.GONE);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return isMoved;
        }
    }

    /**
     * Hides the menu on a touch outside its window and returns true for every event.
     */
    class MenuViewOnTouchListener implements View.OnTouchListener {
        @SuppressLint("WrongConstant")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                try {
                    Log.v(TAG, "menuView.getVisibility() = " + menuView.getVisibility());
                    if (menuView.getVisibility() == View.VISIBLE) {
                        //touched outside the menu
                        try {
                            menuView.setVisibility(View.GONE);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return true;
        }
    }

    /**
     * Handles show, hide and change actions. On change it sets the full logo at 50 x 50 dp, which
     * is square, unlike the 52 x 50 dp used elsewhere.
     */
    class FloatServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.papa91.android.sdk.showFloat")) {
                showFloatWindowForReceiver();
            } else if (intent.getAction().equals("com.papa91.android.sdk.hideFloat")) {
                hideFloatWindow();
            } else if (intent.getAction().equals("com.papa91.android.sdk.change")) {
                setLogo();
                RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) floatViewHomeImg.getLayoutParams();
                llp.height = DensityUtil.dip2px(context, 50);
                llp.width = DensityUtil.dip2px(context, 50);
                floatViewHomeImg.setLayoutParams(llp);
                floatViewHomeImg.invalidate();
            }
        }
    }
}
