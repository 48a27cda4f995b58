/*
 * Keeps a draggable floating logo in a window above the host activity and opens the user center
 * when the logo is tapped, not dragged. On release, the touch listener starts an AnimMonitor
 * thread. Its status field (0, then 2 or 1, then 3) times when message codes are posted to
 * mHandler. On the main thread, mHandler snaps the logo to the nearer screen edge and swaps in a
 * half-width image. A one-second poll thread posts hide or show messages as the app leaves or
 * returns to the foreground. A broadcast receiver shows or hides the logo, refreshes its badge, or
 * updates the screen size.
 */
package com.alletec.net.pa.service;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alletec.net.activity.SimpleWebActivity;
import com.alletec.net.bean.ItemMenuBean;
import com.alletec.net.core.DensityUtil;
import com.alletec.net.core.ImageLoader;
import com.alletec.net.core.PrefUtil;
import com.alletec.net.core.SystemInfoUtils;
import com.alletec.net.helper.LoginHelper;
import com.alletec.net.net.ResourceConfig;
import com.alletec.net.pa.Utile.LogUtil_;
import com.alletec.net.pa.business.PeldeRiaCenter;
import com.alletec.net.pa.http.RPCClient;
import com.alletec.net.utils.ResourcesId;

import java.lang.reflect.Field;
import java.util.List;

/**
 * FloatWindow service
 * 
 */
public class FloatWindowService extends Service {
	String TAG = FloatWindowService.class.getName();

	/**
	 * Intent extra key read by onStartCommand. OPERATION_HIDE stops the service, and any other
	 * value or a missing extra leaves it running.
	 */
	public static final String OPERATION = "operation";
	public static final int OPERATION_SHOW = 100;
	public static final int OPERATION_HIDE = 101;

	/**
	 * Named message codes for mHandler. Codes 4, 5, 6 and 8 are posted as bare numbers by
	 * AnimMonitor and the touch listener.
	 */
	private static final int VIEW_HIDE = 1;
	private static final int VIEW_SHOW = 2;
	private static final int VIEW_SIDE = 3;

	private View floatViewHome;
	private ImageView floatViewHomeImg;
	private TextView floatViewHomeBadge;
	View menuView;

	WindowManager wmHome;
	/**
	 * paramsHome.x and y are the logo window's top-left corner in screen pixels, because gravity
	 * is LEFT|TOP. Dragging and edge snapping write these fields and then call updateViewLayout.
	 */
	WindowManager.LayoutParams paramsHome;
	WindowManager.LayoutParams paramsMenu;

	/**
	 * Screen size in pixels, read in onCreate and reassigned by the config-change broadcast. The
	 * left/right midline test in setLogo and the edge snap use the width.
	 */
	private int screenWith;
	private int screenHeight;

	/**
	 * Cache for getStatusBarHeight; 0 means not read yet.
	 */
	int statusBarHeight;

	private IBinder binder = new LocalBinder();

	Context context;
	PrefUtil prefUtil;

	LinearLayout menuBG;
	int menuCount;

	AnimMonitor animMonitor;

	Thread pollThread;

	/**
	 * Time of the last release or of the menu reset. Status 0 in AnimMonitor waits
	 * status0To1Interval past this time before snapping to the edge.
	 */
	long lastTouchTime;
	long status1StartTime;
	long status2StartTime;
	long status3StartTime;

	int paramX;
	int paramY;

	/**
	 * Set when one drag step exceeds 5 px. The click listener checks it so that a drag does not
	 * also open the user center, and onTouch returns it.
	 */
	boolean isMoved = false;

	private FloatViewOnTouchListener homeListener = new FloatViewOnTouchListener();
	private MenuViewOnTouchListener menuViewOnTouchListener = new MenuViewOnTouchListener();

	/**
	 * Drags the logo window by the raw pointer movement and restarts the edge timer when the
	 * finger lifts.
	 */
	class FloatViewOnTouchListener implements View.OnTouchListener {
		int lastX;
		int lastY;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// While the menu is showing, returning false hands every event to the view's own
			// handling, so the logo is not dragged.
			if (isMenuShowing)
				return false;
			try {
				isOnTouching = true;
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
					// Stops any running edge timer so the logo does not snap away under the
					// finger.
					if (animMonitor != null) {
						animMonitor.cancel();
					}
					// If the logo had already moved past status 0 (snapped or half), message 5
					// restores the full logo and badge on the main thread.
					if (status != 0) {
						status = 0;
						mHandler.sendEmptyMessage(5);
					}
					// Baseline for the first move delta. isMoved starts false so that a plain tap
					// still counts as a click.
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
					// Deltas are measured from the previous move event, not from the down point.
					// For example, raw x 300 then 310 moves paramsHome.x by 10.
					int dx = nRawX - lastX;
					int dy = nRawY - lastY;
					Log.v(TAG, "dx=" + dx + ";dy=" + dy + ";nRawX=" + nRawX + ";nRawY=" + nRawY);

					lastX = nRawX;
					lastY = nRawY;
					paramsHome.x += dx;
					paramsHome.y += dy;
					Log.v(TAG, "paramsHome.x=" + paramsHome.x + ";paramsHome.y=" + paramsHome.y);
					updatePosition();

					// A move of more than 5 px per event in any direction marks the gesture as moved.
					if (Math.abs(dx) > 5 || Math.abs(dy) > 5) {
						isMoved = true;
					}
				} else if (action == MotionEvent.ACTION_UP) {
					// Release restarts AnimMonitor, which counts from lastTouchTime, and picks the
					// full logo that faces the side the logo's centre now sits on.
					isOnTouching = false;
					lastTouchTime = System.currentTimeMillis();
					if (animMonitor != null) {
						animMonitor.cancel();
					}
					animMonitor = new AnimMonitor();
					animMonitor.start();
					setLogo();
				} else if (action == MotionEvent.ACTION_OUTSIDE) {
					try {
						if (menuView != null) {
							if (v.getId() == menuView.getId()) {
								if (menuView.getVisibility() == View.VISIBLE) {
									try {
										menuView.setVisibility(View.GONE);

									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
						isOnTouching = false;
					} catch (Exception e) {
						e.printStackTrace();
						isOnTouching = false;
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				isOnTouching = false;
			}
			// Returning false after a tap lets the view's own touch handling fire the click
			// listener. Returning true after a drag consumes the gesture, so no click follows.
			return isMoved;
		}
	}

	/**
	 * Hides the menu on a touch outside it. It returns true for every event, so the menu view
	 * consumes all touches it receives.
	 */
	class MenuViewOnTouchListener implements View.OnTouchListener {
		@SuppressLint("WrongConstant")
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
				try {
					Log.v(TAG, "menuView.getVisibility() = " + menuView.getVisibility());
					if (menuView.getVisibility() == View.VISIBLE) {
						try {
							menuView.setVisibility(View.GONE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "method onCreate() called.");
		context = this;
		prefUtil = PrefUtil.getInstance(this);
		// The idle time before the first edge snap, in ms.
		status0To1Interval = STATUS_INTERVAL_DEFAULT;

		screenWith = SystemInfoUtils.getScreenWidth(context);
		screenHeight = SystemInfoUtils.getScreenHeight(context);

		// Must run before the poll thread starts. If inflation fails, floatViewHome stays null and
		// the poll loop below ends at once.
		createHomeFloatView();

		// Checks once a second whether the app is in the background and posts hide or show to the
		// main-thread handler. Views are never touched from this thread directly. The loop runs
		// until onDestroy interrupts it, or until an exception.
		pollThread = new Thread() {

			public void run() {
				super.run();
				try {
					while (floatViewHome != null) {
						sleep(1000);
						// Posts only when the visibility would change, so the handler is not
						// flooded once a second.
						if (SystemInfoUtils.isBackground(context)) {
							if (floatViewHome.getVisibility() == View.VISIBLE) {
								mHandler.sendEmptyMessage(VIEW_HIDE);
							}
						} else {
							if (floatViewHome.getVisibility() != View.VISIBLE) {
								mHandler.sendEmptyMessage(VIEW_SHOW);
							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		};
		pollThread.start();

		// Registered after the logo view was built, so the receiver's handlers find it already
		// set.
		floatServiceReceiver = new FloatServiceReceiver();
		IntentFilter filter = new IntentFilter("com.papa91.android.sdk.showFloat");
		filter.addAction("com.papa91.android.sdk.hideFloat");
		filter.addAction("com.pelderia.v2.sdk.refresh");
		filter.addAction("com.pelderia.v2.sdk.config.change");
		registerReceiver(floatServiceReceiver, filter);
	}

	@Override
	public void onDestroy() {
		// Interrupting wakes the poll thread's sleep with an exception, which ends its loop. Each
		// window removal and the unregister have their own try, so one failure does not skip the
		// rest.
		pollThread.interrupt();
		if (animMonitor != null) {
			animMonitor.cancel();
		}
		try {
			if (menuView != null) {
				wmHome.removeViewImmediate(menuView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			wmHome.removeViewImmediate(floatViewHome);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			unregisterReceiver(floatServiceReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// A missing intent, which happens on a sticky restart, or a missing extra counts as
			// show. Show needs no action because onCreate already displayed the logo.
			int operation = OPERATION_SHOW;
			if (intent != null) {
				operation = intent.getIntExtra(OPERATION, OPERATION_SHOW);
			}
			if (operation == OPERATION_HIDE) {
				try {
					stopSelf();
				} catch (Exception e) {
					Log.w(TAG, e.getMessage());
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returns the Service default start mode.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Only used by createHomeFloatView, and only when no host activity is set.
	 */
	public int getFloatViewType() {
		int type = WindowManager.LayoutParams.TYPE_PHONE;
		// Picks a window type by API level. TYPE_APPLICATION_OVERLAY is used from O onward,
		// TYPE_PHONE above N, and TYPE_TOAST on KITKAT through N.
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
	 * Picks the full logo facing inward by comparing the logo's centre x with half the screen
	 * width. Example: width 1080, logo 150 px wide at x 600 gives 675 > 540, so the right-side
	 * image is used. Before layout getWidth() is 0, so only x is compared.
	 */
	private void setLogo() {
        if(paramsHome.x + floatViewHome.getWidth() / 2 > screenWith / 2){
            ImageLoader.loadAsBitmap(floatViewHomeImg, ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_full_logo"), ResourceConfig.getIconConfig().getFullLogo());
        }else{
            ImageLoader.loadAsBitmap(floatViewHomeImg, ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_full_logo_left"), ResourceConfig.getIconConfig().getFullLogoLeft());
        }
	}

	/**
	 * Same midline test as setLogo, but loads the translucent images. Only message 4 uses it.
	 */
	private void setTranslucentLogo() {
		if(paramsHome.x + floatViewHome.getWidth() / 2> screenWith / 2){
            ImageLoader.loadAsBitmap(floatViewHomeImg, ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_translucent_full_logon"), ResourceConfig.getIconConfig().getTranslucentFullLogo());
        }else{
            ImageLoader.loadAsBitmap(floatViewHomeImg, ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_translucent_full_logon_left"), ResourceConfig.getIconConfig().getTranslucentFullLogoLeft());
        }

	}

	/**
	 * Shows the home badge when any user-center item wants a red dot, and stops at the first one
	 * found. A null or empty list hides the badge.
	 */
	private void setFloatViewHomeBadge() {
	    boolean isShowRedDot = false;
	    List<ItemMenuBean> menu = ResourceConfig.userCenter;
		if (menu != null && !menu.isEmpty()) {
            for(ItemMenuBean itemMenuBean : menu){
                LogUtil_.logError("=====RedDot()：","=====" + itemMenuBean.getRedDot());
                if(itemMenuBean.isShowRedDot()){
                    isShowRedDot = true;
                    break;
                }
            }
		} else {
			isShowRedDot = false;
		}
        LogUtil_.logError("=====是否显示红点：","=====" + isShowRedDot);
        if (null != floatViewHomeBadge) {
			floatViewHomeBadge.setVisibility(isShowRedDot ? View.VISIBLE : View.GONE);
		}
	}

	private void createHomeFloatView() {

		try {
			// Layouts, views and drawables are looked up by resource name at runtime through
			// ResourcesId, not through R constants.
			int layoutId = ResourcesId.getInstance(this).findLayoutIdByName("cc_net_v2_float_window_home");
			floatViewHome = LayoutInflater.from(this).inflate(layoutId, null);
			floatViewHomeImg = (ImageView) floatViewHome
                    .findViewById(ResourcesId.getInstance(context).findViewIdByName("iv_logo"));
			floatViewHomeBadge = (TextView) floatViewHome
                    .findViewById(ResourcesId.getInstance(context).findViewIdByName("tv_badge"));
			setFloatViewHomeBadge();
			// The logo image is fixed at 52 x 50 dp. Messages 4 and 5 restore this size after
			// message 6 narrows it.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatViewHomeImg.getLayoutParams();
			layoutParams.height = DensityUtil.dip2px(context, 50);
			layoutParams.width = DensityUtil.dip2px(context, 52);
			floatViewHomeImg.setLayoutParams(layoutParams);
			floatViewHomeImg.invalidate();
			floatViewHome.setOnTouchListener(homeListener);
			floatViewHome.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Log.d(TAG, "home icon onclick called.");
					if (!isMoved) {
						PeldeRiaCenter.userCenter(PeldeRiaCenter.getContext());
					}
				}
			});

			// The window manager comes from the host activity, so PeldeRiaCenter.activity must be set
			// before this service is created. Otherwise the cast call throws and no float view is
			// added.
			wmHome = (WindowManager) PeldeRiaCenter.activity.getSystemService(Context.WINDOW_SERVICE);
			paramsHome = new WindowManager.LayoutParams();

			paramsHome.type = WindowManager.LayoutParams.TYPE_TOAST; // 系统提示类型,重要
			paramsHome.format = PixelFormat.RGBA_8888;
			// Not focusable, so the host keeps key input. Not touch-modal, so touches outside pass
			// to windows below. Watching outside touches yields the ACTION_OUTSIDE event handled
			// in the listeners.
			paramsHome.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
			paramsHome.width = WindowManager.LayoutParams.WRAP_CONTENT; // 设置View宽高
			paramsHome.height = WindowManager.LayoutParams.WRAP_CONTENT;
			paramsHome.gravity = Gravity.LEFT | Gravity.TOP;
			paramsHome.x = 0; // 相对于左上角的x坐标
			// 测量出内容的高度之后来进行设置
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			floatViewHomeImg.measure(w, h);
			paramsHome.y = (screenHeight - getStatusBarHeight()) / 2 - floatViewHomeImg.getMeasuredHeight() / 2;

			int type = getFloatViewType();
			// With a host activity, the window is an attached dialog bound to the decor view's
			// token. If that view is not attached yet, the token is null, addView throws, and the
			// catch below leaves no logo shown.
			if (PeldeRiaCenter.activity != null) {
				paramsHome.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
				paramsHome.token = PeldeRiaCenter.activity.getWindow().getDecorView().getWindowToken();
			} else {
				paramsHome.type = type;
			}

			wmHome.addView(floatViewHome, paramsHome); // 显示myFloatView图像
			// Starts the idle clock, so the first snap comes about status0To1Interval after the
			// logo appears.
			lastTouchTime = System.currentTimeMillis();
			showFloatWindow();
			setLogo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inflates the menu layout into menuView and fills its row with one item per user-center
	 * entry. Errors are caught and whatever menuView then holds is returned.
	 */
	private View createLeftMenuView() {
		try {
			menuView = LayoutInflater.from(context).inflate(
					ResourcesId.getInstance(context).findLayoutIdByName("cc_net_v2_float_window_papa"), null);
			menuBG = (LinearLayout) menuView
					.findViewById(ResourcesId.getInstance(context).findViewIdByName("ll_float_menu"));
			initViews(menuBG);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return menuView;
	}

	private void initViews(final ViewGroup viewGroup) {
		if (viewGroup != null) {
			try {
				if (viewGroup instanceof LinearLayout) {
					((LinearLayout) viewGroup).setOrientation(LinearLayout.HORIZONTAL);
				}

				// A null userCenter list gives zero items and an empty row.
				int count = 0;
				if (ResourceConfig.userCenter != null) {
					count = ResourceConfig.userCenter.size();
				}
				menuCount = count;
				for (int i = 0; i < count; i++) {
					View view = LayoutInflater.from(this).inflate(ResourcesId.getInstance(this)
							.findLayoutIdByName("cc_net_v2_float_window_item"), null);
					viewGroup.addView(view);

					ImageView iv = (ImageView) view
							.findViewById(ResourcesId.getInstance(this).findViewIdByName("iv_menu"));
					TextView tv = (TextView) view
							.findViewById(ResourcesId.getInstance(this).findViewIdByName("tv_menu"));
					final View viewRedDot = view
							.findViewById(ResourcesId.getInstance(this).findViewIdByName("view_red_dot"));
					final ItemMenuBean bean = ResourceConfig.userCenter.get(i);
					tv.setText(bean.getName());
					// An icon value starting with http is loaded as a remote image. Any other
					// value is treated as a drawable name.
					if (bean.getIcon().startsWith("http") || bean.getIcon().startsWith("https")) {
						ImageLoader.load(iv, bean.getIcon());
					} else {
						iv.setImageResource(ResourcesId.getInstance(this).findDrawableIdByName(bean.getIcon()));
					}

					if (bean.isShowRedDot()) {
						viewRedDot.setVisibility(View.VISIBLE);
					} else {
						viewRedDot.setVisibility(View.GONE);
					}

					// Reports a red-dot click once, while the dot is still set. It then clears the
					// dot on the bean and the item, recomputes the home badge and opens the item's
					// page, in landscape when getLandscape() is above 0.
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
                            if (bean.isShowRedDot()) {
                                LoginHelper.the().reportRedDot(bean.getName());
                                RPCClient.statisticClickRedMenu(bean.getName());
                            }
							bean.setRedDot(0);
                            viewRedDot.setVisibility(View.GONE);
                            setFloatViewHomeBadge();
                            SimpleWebActivity.openActivity(context, bean.getJumpUrl(), bean.getLandscape() > 0);
						}
					});

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	void setMessageUnreadCount(TextView view) {
		if (view != null) {
			setMsgPoint(view);
		}
	}

	/**
	 * Below 1 the view is hidden. For 1 to 99 it becomes a 28 x 28 px round badge with the digits.
	 * From 100 up it becomes a 40 x 28 px badge with a 7 dp top margin showing "...". Width and
	 * height here are raw pixels, not dp.
	 */
	public void setMsgNumber(TextView view, int num) {
		try {
			RelativeLayout.LayoutParams params;
			if (num < 1) {
				try {
					view.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (num < 100) {
					params = (RelativeLayout.LayoutParams) view.getLayoutParams();
					params.width = 28;
					params.height = 28;
					view.setLayoutParams(params);
					view.setCompoundDrawables(null, null, null, null);
					view.setBackgroundResource(
							ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_red_bg_round"));
					view.setPadding(1, 0, 0, 1);
				} else {
					params = (RelativeLayout.LayoutParams) view.getLayoutParams();
					params.width = 40;
					params.height = 28;
					int toppadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7,
							getResources().getDisplayMetrics());
					params.setMargins(0, toppadding, 4, 0);
					view.setGravity(Gravity.CENTER);
					view.setLayoutParams(params);
					view.setCompoundDrawables(null, null, null, null);
					view.setBackgroundResource(
							ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_message_round"));
					view.setPadding(1, 0, 2, 1);
				}
				view.setText(num > 99 ? "..." : num + "");
				try {
					view.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Turns the view into an empty 12 x 12 px red dot.
	 */
	public void setMsgPoint(TextView view) {
		if (view != null) {
			RelativeLayout.LayoutParams params;
			params = (RelativeLayout.LayoutParams) view.getLayoutParams();
			params.width = 12;
			params.height = 12;
			view.setLayoutParams(params);
			view.setCompoundDrawables(null, null, null, null);
			view.setBackgroundResource(ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_red_bg_round"));
			view.setPadding(1, 0, 0, 1);
			view.setText("");
		}
	}

	boolean isShowing = false;
	/**
	 * isMenuShowing blocks dragging in the logo listener and makes updatePosition move the menu
	 * along with the logo.
	 */
	boolean isMenuShowing = false;

	/**
	 * Only sets visibility to GONE. The windows stay attached, so showing again needs no addView.
	 */
	void hideFloatWindow() {
		try {
			Log.d(TAG, "method hideFloatWindow()  called.");
			try {
				floatViewHome.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (menuView != null) {
				try {
					menuView.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			isShowing = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Restarts the edge timer so a re-shown logo goes through the snap sequence again.
	 */
	void showFloatWindow() {
		try {
			try {
				floatViewHome.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			isShowing = true;
			if (animMonitor != null) {
				animMonitor.cancel();
			}
			animMonitor = new AnimMonitor();
			animMonitor.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike showFloatWindow, this also makes an existing menu visible.
	 */
	void showFloatWindowForReceiver() {
		try {
			isShowing = true;
			try {
				floatViewHome.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (menuView != null) {
				try {
					menuView.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			animMonitor.cancel();
			animMonitor = new AnimMonitor();
			animMonitor.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void updatePosition() {
		try {
			wmHome.updateViewLayout(floatViewHome, paramsHome);
			if (isMenuShowing) {
				// The menu sits directly right of the logo, at the logo's x plus its width, on the
				// same top edge.
				paramsMenu.x = paramsHome.x + floatViewHome.getWidth();
				paramsMenu.y = paramsHome.y;
				wmHome.updateViewLayout(menuView, paramsMenu);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final long STATUS_INTERVAL_DEFAULT = 2000L;

	/**
	 * When true, status 0 jumps straight to 2, skipping status 1 and its translucent logo (message
	 * 4).
	 */
	private boolean skipStatus2 = true;

	private long status0To1Interval = STATUS_INTERVAL_DEFAULT;

	/**
	 * True from the first touch event until release or an outside touch. The config-change
	 * broadcast skips the re-snap while it is true.
	 */
	private boolean isOnTouching = false;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// Codes: 1 hides, 2 shows, 3 snaps to the nearer edge, 4 shows the translucent
				// logo, 5 restores the full logo and badge, 6 snaps and shows the half logo, and 8
				// removes the menu and resets the timer state.
				if (msg.what == VIEW_HIDE) {
					hideFloatWindow();
				} else if (msg.what == VIEW_SHOW) {
					showFloatWindow();
				} else if (msg.what == VIEW_SIDE) {
					try {
						boolean right = false;
						// Example: width 1080 and a 150 px logo at x 700 give 775 > 540, so x
						// becomes 1080, the right edge. Otherwise x becomes 0.
						if (paramsHome.x + floatViewHome.getWidth() / 2 > screenWith / 2) {
							right = true;
						}
						if (right) {
							paramsHome.x = screenWith;
						} else {
							paramsHome.x = 0;
						}
						// Only updates the layout while the view is attached to the window
						// manager.
						if (floatViewHome != null && floatViewHome.getParent() != null) {
							wmHome.updateViewLayout(floatViewHome, paramsHome);
						}
						// The badge goes on the side away from the edge: the right edge aligns it
						// to the logo's left, and the left edge aligns it to the logo's right.
						if (right) {
							setBadgePosition(false);
						} else {
							setBadgePosition(true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (msg.what == 4) {
					setTranslucentLogo();
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatViewHomeImg
							.getLayoutParams();
					// Resets the size because message 6 narrows the image to 25 dp.
					layoutParams.height = DensityUtil.dip2px(context, 50);
					layoutParams.width = DensityUtil.dip2px(context, 52);
					floatViewHomeImg.setLayoutParams(layoutParams);
					floatViewHomeImg.invalidate();

				} else if (msg.what == 5) {

					// Sent when a touch lands after the logo has left status 0. The badge goes
					// back to its left-edge rule and the full logo returns at full size.
					isShowing = true;
					setFloatViewHomeBadge();
					setBadgePosition(true);
					setLogo();
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatViewHomeImg
							.getLayoutParams();
					layoutParams.height = DensityUtil.dip2px(context, 50);
					layoutParams.width = DensityUtil.dip2px(context, 52);
					floatViewHomeImg.setLayoutParams(layoutParams);
					floatViewHomeImg.invalidate();

				} else if (msg.what == 6) {
					try {
						if (paramsHome.x + floatViewHome.getWidth() / 2 > screenWith / 2) {
							paramsHome.x = screenWith;
						} else {
							paramsHome.x = 0;
						}
						if (floatViewHome != null && floatViewHome.getParent() != null) {
							wmHome.updateViewLayout(floatViewHome, paramsHome);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// After the snap, the side test picks one of two half-logo images according to
					// the edge the logo is on. Either way the image shrinks to 25 x 50 dp.
					if(paramsHome.x + floatViewHome.getWidth() / 2 > screenWith / 2){
                        ImageLoader.loadAsBitmap(floatViewHomeImg, ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_left_half_logo"), ResourceConfig.getIconConfig().getLeftHalfLogo());
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatViewHomeImg.getLayoutParams();
                        layoutParams.height = DensityUtil.dip2px(context, 50);
                        layoutParams.width = DensityUtil.dip2px(context, 25);
                        floatViewHomeImg.setLayoutParams(layoutParams);
                        floatViewHomeImg.invalidate();
                    }else{
                        ImageLoader.loadAsBitmap(floatViewHomeImg, ResourcesId.getInstance(context).findDrawableIdByName("cc_net_v2_right_half_logo"), ResourceConfig.getIconConfig().getRightHalfLogo());
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatViewHomeImg.getLayoutParams();
                        layoutParams.height = DensityUtil.dip2px(context, 50);
                        layoutParams.width = DensityUtil.dip2px(context, 25);
                        floatViewHomeImg.setLayoutParams(layoutParams);
                        floatViewHomeImg.invalidate();
                    }
					

					// Stops the timer, so the logo stays half-shown at status 3 until the next
					// touch or show restarts it.
					if (animMonitor != null) {
						animMonitor.cancel();
					}
				}

				else if (msg.what == 8) {
					try {
						// Removes the menu window if it is attached, then restarts the idle
						// sequence from status 0 with a fresh clock.
						if (menuView != null) {
							if (menuView.getParent() != null) {
								wmHome.removeViewImmediate(menuView);
							}
						}
						isMenuShowing = false;
						status = 0;
						lastTouchTime = System.currentTimeMillis();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};

	/**
	 * Reads the status bar height through reflection on the platform's internal dimen class and
	 * caches it. On failure it stays 0, is retried on the next call, and centring then ignores the
	 * status bar.
	 */
	private int getStatusBarHeight() {
		if (statusBarHeight == 0) {
			try {
				Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
				Object dimen = dimenClass.newInstance();
				Field field = dimenClass.getField("status_bar_height");
				int resourceId = (Integer) field.get(dimen);
				statusBarHeight = getResources().getDimensionPixelSize(resourceId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	/**
	 * Written by the touch listener, AnimMonitor and message 8 on different threads, so it is
	 * volatile. Values: 0 idle, 1 translucent pending, 2 half logo pending, 3 finished, 4 menu
	 * countdown.
	 */
	volatile int status = 0;

	/**
	 * Polls every 500 ms and only posts handler messages; it never touches views. Example with the
	 * defaults: release at t, snap between about t+2000 and t+2500 ms, status 2, then half logo
	 * about 1000 to 1500 ms later.
	 */
	public class AnimMonitor extends Thread {

		volatile boolean animMonitorRun = true;

		public void run() {
			super.run();
			while (animMonitorRun) {
				try {
					sleep(500);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Rechecks the flag after sleeping, so a timer cancelled mid-sleep posts nothing
				// more.
				if (!animMonitorRun) {
					break;
				}

				if (status == 0) {
					if (System.currentTimeMillis() - lastTouchTime > status0To1Interval) {
						mHandler.sendEmptyMessage(VIEW_SIDE);
						status1StartTime = System.currentTimeMillis();
						if (skipStatus2) {
							status2StartTime = status1StartTime;
							status = 2;
						} else {
							status = 1;
						}
					}
				} else if (status == 1) {
					if (System.currentTimeMillis() - status1StartTime > 1000) {
						mHandler.sendEmptyMessage(4);
						// State 2 measures from here, or from the edge snap when state 1 is
						// skipped.
						status2StartTime = System.currentTimeMillis();
						status = 2;
					}
				} else if (status == 2) {
					// status2StartTime was set either at the snap (when skipping) or after the
					// translucent step, so this waits 1000 ms from whichever came last.
					if (System.currentTimeMillis() - status2StartTime > 1000) {
						mHandler.sendEmptyMessage(6);
						status = 3;
					}
				}
				else if (status == 4) {
					// Posts message 8 on every pass after 3000 ms, until message 8 sets status
					// back to 0.
					if (System.currentTimeMillis() - status3StartTime > 3000) {
						mHandler.sendEmptyMessage(8);
					}
				}
			}
		}

		/**
		 * Clears the run flag only. The thread finishes its current sleep of up to 500 ms, or the
		 * pass it is in, and then exits.
		 */
		public void cancel() {
			animMonitorRun = false;
		}

	}

	/**
	 * Moves the badge between the logo's right and left alignment. It reapplies layout params only
	 * when the current rule differs, which avoids a needless layout pass.
	 */
	void setBadgePosition(boolean isLeft) {
		if (floatViewHomeBadge != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) floatViewHomeBadge.getLayoutParams();
			boolean isChanged = false;
			int rightRule = lp.getRules()[RelativeLayout.ALIGN_RIGHT];
			int leftRule = lp.getRules()[RelativeLayout.ALIGN_LEFT];
			if (!isLeft) {
				if (leftRule != ResourcesId.getInstance(context).findViewIdByName("iv_logo")) {
					isChanged = true;
					lp.addRule(RelativeLayout.ALIGN_LEFT,
							ResourcesId.getInstance(context).findViewIdByName("iv_logo"));
					lp.addRule(RelativeLayout.ALIGN_RIGHT, -1);
				}
			} else {
				if (rightRule != ResourcesId.getInstance(context).findViewIdByName("iv_logo")) {
					isChanged = true;
					lp.addRule(RelativeLayout.ALIGN_LEFT, -1);
					lp.addRule(RelativeLayout.ALIGN_RIGHT,
							ResourcesId.getInstance(context).findViewIdByName("iv_logo"));
				}
			}
			if (isChanged) {
				floatViewHomeBadge.setLayoutParams(lp);
			}
		}
	}

	/**
	 * Runs on the main thread. The action string selects show, hide, badge refresh, logo reset or
	 * a screen-size change.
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
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatViewHomeImg
						.getLayoutParams();
				layoutParams.height = DensityUtil.dip2px(context, 50);
				layoutParams.width = DensityUtil.dip2px(context, 50);
				floatViewHomeImg.setLayoutParams(layoutParams);
				floatViewHomeImg.invalidate();
			} else if (intent.getAction().equals("com.pelderia.v2.sdk.refresh")) {
				LogUtil_.logError("收到广播");
			    setFloatViewHomeBadge();
			} else if (intent.getAction().equals("com.pelderia.v2.sdk.config.change")) {
				// screenType 1 makes the width the shorter side, and any other value, including
				// the default 2, makes it the longer side. Example: sW 1920 and sH 1080 with type
				// 1 give width 1080 and height 1920.
				int screenType = intent.getIntExtra("screenType", 2);
				int sW = SystemInfoUtils.getScreenWidth(context);
				int sH = SystemInfoUtils.getScreenHeight(context);
				if (screenType == 1) {
					screenWith = sW > sH ? sH : sW;
					screenHeight = sW > sH ? sW : sH;
				} else {
					screenWith = sW > sH ? sW : sH;
					screenHeight = sW > sH ? sH : sW;
				}
				// Re-snaps to the edge for the new width, but not during a drag, because the
				// finger is still moving the window.
				if (!isOnTouching) {
					mHandler.sendEmptyMessage(VIEW_SIDE);
				}
			}
		}
	}

	FloatServiceReceiver floatServiceReceiver;

	/**
	 * Gives a bound client direct access to this service instance.
	 */
	public class LocalBinder extends Binder {
		FloatWindowService getService() {
			return FloatWindowService.this;
		}
	}
}
