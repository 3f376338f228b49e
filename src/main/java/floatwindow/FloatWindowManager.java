/*
 * Keeps one floating buoy window for the host app. start stores the context and app info, then
 * showBuoyIfAllowed uses the create mode and any saved hide event to choose one of three paths:
 * show the buoy now, keep it hidden until ReverseDetector or a new red notice brings it back, or
 * route it through the window adapter. Adding, refreshing and removing the view are posted as
 * numbered messages to a main-looper handler, so view work runs on the main thread in posted
 * order. The needRed and shouldShow fields are set by service callbacks and then pushed to the
 * view with messages 1 and 2.
 */
package floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import com.huawei.appmarket.component.buoycircle.a.a_2;
import com.huawei.appmarket.component.buoycircle.impl.delegete.BuoyBridgeActivity;
import com.huawei.appmarket.component.buoycircle.impl.i.f_2;
import com.huawei.appmarket.component.buoycircle.impl.view.e_2;

import adapter.AdapterBridgeDelegate;
import adapter.WindowAdapter;
import api.ClassifyBookListFragment;
import bridge.ActivityPayTaskAlt;
import bridge.ActivityPayTaskB;
import bridge.EventCenter;
import bridge.ServiceBridge;
import log.BuoyLog;
import report.BuoyReporter;
import storage.PositionStore;
import util.ResourceLoader;
import util.ScreenUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatWindowManager {

  public static FloatWindowManager instance;

  /**
   * Guards the check-then-create of smallWindow in showSmallBuoy and the removal request in
   * removeSmallBuoy; the handler-side add and remove methods do not take it.
   */
  public final Object lock = new Object();

  /**
   * Non-null from creation in showSmallBuoy until the finally block of removeSmallWindowView,
   * including the time before the view is actually attached.
   */
  public e_2 smallWindow;
  public WindowManager.LayoutParams layoutParams;
  public Context context;
  public boolean shouldShow = false;
  public boolean floatAttached;

  public int createMode;
  public String appId;
  public String packageName;
  public String appName;
  /**
   * Starts at -1 (unknown), and resetState sets it back to -1; updateSmallWindowHide passes true
   * to kn only when this is exactly 0.
   */
  public int needRed = -1;
  public Handler msgHandler;
  public a_2 appInfo;

  public ClassifyBookListFragment listener;

  // 在主线程处理浮标窗口的状态消息
  public final Handler getMsgHandler() {
    // Cached after first creation so that removeMessages in sendStateMessage works on the same
    // queue the messages were posted to.
    if (msgHandler != null) {
      return msgHandler;
    }

    // With no context there is no main looper to bind; a Handler for the calling thread's looper
    // is returned uncached, so a later call after init still builds the main-looper one.
    if (context == null) {
      BuoyLog.e("FloatWindowManager", "mContext is null, getMsgHandler failed");
      return new Handler();
    }

    msgHandler = new Handler(context.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        BuoyLog.d("FloatWindowManager", "handleMessage:" + msg.what);
        // Message codes: 1 refreshes an existing window (Yc then pS), 2 applies needRed, 3 shows
        // the failure toast, 1001 attaches the view, 1002 detaches it.
        if (1 == msg.what) {
          if (smallWindow != null) {
            smallWindow.Yc();
            smallWindow.pS();
          }
        } else if (2 == msg.what) {
          updateSmallWindowHide();
        } else if (3 == msg.what) {
          Toast.makeText(context,
              ResourceLoader.getString("c_buoycircle_floatwindow_click_fail_toast"),
              Toast.LENGTH_LONG).show();
        } else if (1001 == msg.what) {
          addSmallWindowView();
        } else if (1002 == msg.what) {
          removeSmallWindowView();
        }
      }
    };
    return msgHandler;
  }

  /**
   * 发送消息到mMsgHandler
   *
   * @param state 消息类型
   */
  public void sendStateMessage(int state) {
    // Drops any queued message of the same kind; a show or refresh also drops any queued removal
    // (1002), so one sent after removeSmallBuoy cancels a removal that has not run yet.
    getMsgHandler().removeMessages(state);
    if (state == 1 || state == 1001) {
      getMsgHandler().removeMessages(1002);
    }
    Message message = new Message();
    message.what = state;
    getMsgHandler().sendMessage(message);
  }

  public final void updateSmallWindowHide() {
    if (smallWindow != null) {
      smallWindow.kn(needRed == 0);
    }
  }

  public final void setNeedRed(int needRed) {
    // Applies at once on the calling thread, unlike parseRedInfo, which posts message 2.
    this.needRed = needRed;
    updateSmallWindowHide();
  }

  public boolean getFloatAttached() {
    return floatAttached;
  }

  /**
   * 是否一键浮标关闭
   *
   * @return 是否关闭
   */
  public boolean isShouldShow() {
    return shouldShow;
  }

  /**
   * 初始配置
   */
  public final void init(Context context, a_2 appInfo, int createMode) {

    this.context = context;
    this.createMode = createMode;

    // The service package is the first literal only when the host's own package equals it; a null
    // context or any other host package gives the fallback literal.
    String applicationId;
    if (context == null) {
      applicationId = "com.huawei.appmarket";
    } else {
      // Only initialised with a non-null context; the toast for message 3 reads its string from
      // ResourceLoader.
      ResourceLoader.init(context);
      applicationId = "com.huawei.gamebox";
      if (!"com.huawei.gamebox".equals(this.context.getPackageName())) {
        applicationId = "com.huawei.appmarket";
      }
    }
    // A null appInfo leaves appId, appName, packageName and appInfo from any earlier call, so
    // EventCenter may get an older or null package.
    if (appInfo != null) {
      this.appId = appInfo.w();
      this.appName = appInfo.R();
      this.packageName = appInfo.r();
      this.appInfo = appInfo;
    }
    EventCenter.getInstance().setServicePackage(applicationId);
    EventCenter.getInstance().setAppPackage(packageName);
  }

  /**
   * 开关总入口
   *
   * @param context 上下文
   */
  public void start(Context context, a_2 appInfo, int createMode) {
    // init must run first because showBuoyIfAllowed reads the context, appInfo and createMode it
    // stores.
    init(context, appInfo, createMode);
    showBuoyIfAllowed();
  }

  public final void showBuoyIfAllowed() {
    setRequestShow(true);
    if (context == null || appInfo == null) {
      BuoyLog.w("FloatWindowManager",
          "mContext = " + context + ",appInfo is null?" + (appInfo == null));
      return;
    }
    if (StartupHelper.getInstance().isInMultiWindow()) {
      BuoyLog
          .e("FloatWindowManager", "current window is on multi window state");
      return;
    }
    // Returns without showing when f_2.w is true for the app's package.
    if (f_2.w(context, appInfo.r())) {
      BuoyLog
          .e("FloatWindowManager", "app in background not show buoy");
      return;
    }

    getInstance().registerMultiWindowListener();
    int currentHideMode =
        AlipayWapTask.getInstance().getHideMode(context, appInfo.w(), appInfo.r());
    BuoyLog.i("FloatWindowManager",
        "createMode:" + createMode + ",currentHideMode:" + currentHideMode);
    // Example: createMode 1 on a first run finds no hide event, saves one with value 1, and so
    // skips the show at the next check and falls through to the hidden path.
    if (createMode == 0 && currentHideMode == 1) {
      BuoyLog.i("FloatWindowManager", "need to show buoy, remove hide event");
      AlipayWapTask.getInstance().removeHideEvent(context, appInfo);
    }
    if (createMode == 1
        && !AlipayWapTask.getInstance().hasHideEvent(context, appInfo)) {
      BuoyLog.i("FloatWindowManager", "need to default hide buoy, save default hide event");
      AlipayWapTask.getInstance().saveHideEvent(context, appInfo, 1);
    }
    if (!AlipayWapTask.getInstance().hasHideEvent(context,
        appInfo)) {
      showBuoyOrBridge();
      return;
    }
    // Create mode 2 overrides a saved hide event: it clears the event and stops the detector
    // before showing.
    if (createMode == 2) {
      BuoyLog.i("FloatWindowManager", "remove hide event, force show buoy");
      AlipayWapTask.getInstance().removeHideEvent(context, appInfo);
      ReverseDetector.getInstance().stop();
      showBuoyOrBridge();
      return;
    }

    // Hidden path: watch for onReverseUp, and, unless hide mode is 2 with no relaunch, ask the
    // service whether a new red notice should reshow the buoy.
    getInstance().autoHideSmallWindow();
    if (currentHideMode == 2
        && !AlipayWapTask.getInstance()
        .isAppRelaunched(context, appInfo)) {
      BuoyLog
          .d("FloatWindowManager", "app not relaunch, continue hide buoy");
      return;
    }
    checkNewRedNotice();
  }

  public final void setRequestShow(boolean isShow) {
    BuoyLog.d("FloatWindowManager", "setRequestShow:" + isShow);
  }

  public final void checkNewRedNotice() {
    ServiceBridge
        .getInstance()
        .getBuoyNewRedNotice(context,
            new ActivityPayTaskB.Callback() {
              @Override
              public void onResult(int result, String data) {
                // Only hasNewRedNotice equal to 1 reshows; a missing key throws JSONException,
                // which is logged, and null data is ignored.
                if (data != null) {
                  try {
                    BuoyLog.i("FloatWindowManager",
                        "getBuoyNewRedNotice result:" + result + ", data:" + data);
                    JSONObject jsonRes = new JSONObject(data);
                    int hasNewRedNotice = jsonRes.getInt("hasNewRedNotice");
                    if (1 == hasNewRedNotice) {
                      AlipayWapTask.getInstance().removeHideEvent(context, appInfo);
                      ReverseDetector.getInstance().stop();
                      showBuoyOrBridge();
                    }
                  } catch (JSONException exp) {
                    BuoyLog.e("FloatWindowManager",
                        "getBuoyRed new message meet JSONException");
                  }
                }
              }
            }, appId, appName, packageName);
  }

  public void autoHideSmallWindow() {
    BuoyLog.d("FloatWindowManager", "smallWindow is auto hide");
    // Started only when the detector reports it is available; on onReverseUp the listener rechecks
    // f_2.w and the hide event, and stops the detector after reporting even when no hide event
    // existed.
    if (ReverseDetector.getInstance().isAvailable(context)) {
      ReverseDetector.getInstance().start(new ReverseDetector.ReverseListener() {
        @Override
        public void onReverseUp() {
          if (appInfo != null) {
            if (!f_2.w(context, appInfo.r())) {
              BuoyReporter.getInstance().reportReverseUp(context, appInfo);
              if (AlipayWapTask.getInstance().hasHideEvent(context, appInfo)) {
                AlipayWapTask.getInstance().removeHideEvent(context, appInfo);
                FloatWindowManager.getInstance().showBuoyOrBridge();
                BuoyLog.i("FloatWindowManager",
                    "onReverseUp re-showBuoy success");
              }
              ReverseDetector.getInstance().stop();
            }
          }
        }
      });
    }
  }

  public final void showBuoyOrBridge() {
    // When the adapter is enabled but has no activity yet, an Activity context is attached
    // directly; otherwise a bridge activity is started, which needs FLAG_ACTIVITY_NEW_TASK from a
    // non-Activity context.
    if (WindowAdapter.getInstance().isAdapterEnabled(context)
        && WindowAdapter.getInstance().getActivity(context) == null) {
      if (context instanceof Activity) {
        WindowAdapter.getInstance().attachActivity(
            (Activity) context);
      } else {
        Intent intent = BuoyBridgeActivity.w(context,
            AdapterBridgeDelegate.class.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
      }
    } else {
      showSmallBuoy();
    }
  }

  /**
   * 显示小浮标
   */
  public void showSmallBuoy() {
    BuoyLog.i("FloatWindowManager", "start show small buoy window");
    ScreenUtil.update(context);

    // Params are reused if they already exist; they are cleared only together with smallWindow on
    // removal.
    if (null == layoutParams) {
      layoutParams = createLayoutParams();
    }
    synchronized (lock) {
      // An existing window is only refreshed through message 1; no second view is added and the
      // listeners are not registered again.
      if (null != smallWindow) {
        BuoyLog.i("FloatWindowManager", "small buoy window has exist, refresh visible");
        sendStateMessage(1);
        return;
      }

      // Created and configured under the lock but attached later by message 1001 on the main
      // thread; smallWindow is already non-null in between, so a concurrent call only refreshes.
      smallWindow = new e_2(context, appInfo);
      smallWindow.f(layoutParams);
      smallWindow.pS();
      BuoyLog
          .d("FloatWindowManager",
              "add small window:" + layoutParams.x + "," + layoutParams.y);
      // 由handler执行添加视图
      sendStateMessage(1001);

      EventCenter.getInstance().register("finishBuoyDialog",
          new EventCenter.EventCallback() {
            @Override
            public void onEvent(int eventId, String data) {
              FloatWindowManager.getInstance().onFinishBigBuoyResult(eventId, data);
            }
          });

      ServiceBridge.getInstance().setHideListener(hideListener);
      ServiceBridge.getInstance().setShowListener(showListener);
    }
  }

  public ActivityPayTaskAlt showListener = new ActivityPayTaskAlt() {
    @Override
    public void onNotify() {
      sendStateMessage(1);
    }
  };

  /**
   * Acts only while shouldShow is true; setHidden(true) clears shouldShow, resets needRed to -1
   * and posts a refresh.
   */
  public ActivityPayTaskAlt hideListener = new ActivityPayTaskAlt() {
    @Override
    public void onNotify() {
      if (FloatWindowManager.getInstance().isShouldShow()) {
        FloatWindowManager.getInstance().setHidden(true);
      }
    }
  };

  /**
   * 销毁小浮标
   */
  public void removeSmallBuoy() {
    BuoyLog.i("FloatWindowManager", "start remove small buoy window");
    setRequestShow(false);
    // Without context or appInfo the fields are cleared at once and no 1002 message is posted.
    if (context == null || appInfo == null) {
      BuoyLog.w("FloatWindowManager",
          "mContext = " + context + ",appInfo is null?" + (appInfo == null));
      smallWindow = null;
      layoutParams = null;
      return;
    }
    if (AlipayWapTask.getInstance().hasHideEvent(context, appInfo)) {
      ReverseDetector.getInstance().stop();
    }
    synchronized (lock) {
      if (smallWindow == null) {
        return;
      }
      // Removal is only queued; smallWindow stays non-null until the handler runs, and a later
      // message 1 or 1001 drops this pending 1002.
      sendStateMessage(1002);
    }
  }

  /**
   * Runs on the main thread through message 1001; any exception from addView, registration or
   * reporting is logged and swallowed, and smallWindow stays set.
   */
  public final void addSmallWindowView() {
    try {
      if (smallWindow != null) {
        getWindowManager(context).addView(smallWindow, layoutParams);
        PayTask2.getInstance().register(context);
        BuoyReporter.getInstance().reportShow(context, appInfo);
        BuoyLog
            .i("FloatWindowManager", "end addSmallWindow");
      } else {
        BuoyLog.e("FloatWindowManager",
            "smallWindow is null when add view!");
      }
    } catch (Exception exp) {
      BuoyLog.e("FloatWindowManager", "add small window exception");
    }
  }

  /**
   * The finally block clears both fields even when removeView throws, so the next showSmallBuoy
   * builds a new window and new params.
   */
  public final void removeSmallWindowView() {
    try {
      if (smallWindow != null) {
        WindowManager wm = getWindowManager(context);
        wm.removeView(smallWindow);
        PayTask2.getInstance().unregister(context);
        BuoyLog.i("FloatWindowManager", "end removeBuoyCircle");
      }
    } catch (Exception exp) {
      BuoyLog.w("FloatWindowManager", "remove smallWindow failed");
    } finally {
      smallWindow = null;
      layoutParams = null;
    }
  }

  public void setHidden(boolean flag) {
    // flag true means hidden, so shouldShow becomes false; needRed is also reset to -1 here.
    resetState(!flag);
    // 更新浮标视图
    sendStateMessage(1);
  }

  public final void resetState(boolean flag) {
    shouldShow = flag;
    needRed = -1;
  }

  /**
   * 请求浮标红点信息
   *
   * @param context 上下文
   */
  public void requestRedInfo(Context context) {
    if (context == null) {
      BuoyLog.w("FloatWindowManager", "get buoy red info, context is null");
      return;
    }
    f_2 buoyUtils = new f_2(context);
    // When the host package equals the literal, red info is always requested from the service.
    if ("com.huawei.gamebox".equals(context.getPackageName())) {
      BuoyLog.i("FloatWindowManager",
          "small buoy is applied in gamebox h5");
      ServiceBridge.getInstance().getBuoyRedInfo(context, redInfoCallback, appId, appName, packageName);
      return;
    }
    // Otherwise the service is queried only when f_2.T for the other package is at least 90000000;
    // below that, setNeedRed(0) makes kn receive true.
    if (buoyUtils.T("com.huawei.appmarket")
        >= 90000000) {
      ServiceBridge.getInstance().getBuoyRedInfo(context, redInfoCallback, appId, appName, packageName);
    } else {
      getInstance().setNeedRed(0);
    }
  }

  public ActivityPayTaskB.Callback redInfoCallback = new ActivityPayTaskB.Callback() {
    @Override
    public void onResult(int result, String data) {
      // Null data leaves needRed unchanged and posts nothing.
      if (data == null) {
        BuoyLog.e("FloatWindowManager", "getBuoyRedInfo resp is null");
        return;
      }

      BuoyLog.i("FloatWindowManager",
          "getBuoyRedInfo onResult result:" + result + ", data:" + data);
      parseRedInfo(data);
    }
  };

  /**
   * The field is set on the callback's thread and message 2 carries the view update to the main
   * thread; for example {"isNeedRed":1} sets needRed to 1, so kn gets false.
   */
  public final void parseRedInfo(String data) {
    try {
      JSONObject jsonRes = new JSONObject(data);
      int isNeedRed = jsonRes.getInt("isNeedRed");
      BuoyLog.d("FloatWindowManager", "getBuoyRedInfo isNeedRed:" + isNeedRed);
      getInstance().needRed = isNeedRed;
      sendStateMessage(2);
    } catch (JSONException exp) {
      BuoyLog.e("FloatWindowManager", "getBuoyRedInfo resp JSONException");
    } catch (IllegalArgumentException illegalArgumentException) {
      BuoyLog
          .e("FloatWindowManager", "getBuoyRedInfo resp IllegalArgumentException");
    }
  }

  /**
   * 注册多窗口模式监听, 适配分屏
   */
  public final void registerMultiWindowListener() {
    if (!StartupHelper.getInstance().isMultiWindowSupported()) {
      BuoyLog.w("FloatWindowManager",
          "register failed, not support multi window mode");
      return;
    }

    StartupHelper.getInstance().registerListener(new StartupHelper.Listener() {
    });
  }

  public void showGameboxBuoy(Context context, int createMode) {
    // The service call uses the argument context, while QuickPayTask gets the context stored by
    // init.
    ServiceBridge.getInstance().showGameboxBuoyWindow(context, new GameboxBuoyCallback(), createMode, appId, appName, packageName);
    ServiceBridge.getInstance().setBuoyHandler(new QuickPayTask(this.context, listener, appId));
  }

  public class GameboxBuoyCallback implements ActivityPayTaskB.Callback {
    @Override
    public void onResult(int result, String data) {
      BuoyLog.i("FloatWindowManager", "showGameboxBuoyWindow onResult:" + result + ", data:" + data);
      // retCode 0 sets shouldShow and refreshes, 2 clears it and refreshes, and any other value is
      // only reported; result 10 is checked separately and posts the toast message.
      if (result == 0 && !TextUtils.isEmpty(data)) {
        try {
          JSONObject jsonResult = new JSONObject(data);
          int retCode = jsonResult.getInt("retCode");
          BuoyReporter.getInstance().reportClick(context, appInfo, retCode);

          if (retCode == 0) {
            shouldShow = true;
            sendStateMessage(1);
          } else if (retCode == 2) {
            shouldShow = false;
            sendStateMessage(1);
          }
        } catch (JSONException exp) {
          BuoyLog.e("FloatWindowManager", "showGameboxBuoyWindow onResult JSONException");
        }
      }
      if (result == 10) {
        BuoyLog.e("FloatWindowManager", "Bind higame failed.");
        if (context != null) {
          sendStateMessage(3);
        }
      }
    }
  }

  /**
   * Routes finishBigBuoy results to the same handler used by the finishBuoyDialog event.
   */
  public class BigBuoyCallback implements ActivityPayTaskB.Callback {

    @Override
    public void onResult(int result, String data) {
      onFinishBigBuoyResult(result, data);
    }
  }

  public void onFinishBigBuoyResult(int result, String data) {
    BuoyLog
        .i("FloatWindowManager", "finishBigBuoy onResult result:" + result + ", data:" + data);
    // Only result 0 with non-empty data is parsed; retCode 0 notifies EventCenter, 2 refreshes and
    // clears shouldShow, and any other value is ignored.
    if (result != 0 || TextUtils.isEmpty(data)) {
      return;
    }
    try {
      JSONObject jsonResult = new JSONObject(data);
      int retCode = jsonResult.getInt("retCode");
      switch (retCode) {
        case 0:
          EventCenter.getInstance().onBigBuoyFinished();
          break;
        case 2:
          sendStateMessage(1);
          shouldShow = false;
          break;
        default:
          break;
      }
    } catch (JSONException exp) {
      BuoyLog.e("FloatWindowManager", "finishBigBuoy onResult JSONException:");
    }
  }

  public void finishBigBuoy(Context context) {
    if (context == null) {
      BuoyLog.w("FloatWindowManager", "finish big buoy, context is null");
      return;
    }
    ServiceBridge.getInstance().finishBigBuoy(context, new BigBuoyCallback(), appId, appName, packageName);
  }

  public final WindowManager.LayoutParams createLayoutParams() {
    WindowManager.LayoutParams params;
    // 非华为帐号应用且上下文为Activity时使用应用窗口，否则使用悬浮窗
    if (!"com.huawei.hwid".equals(context.getPackageName())
        && context instanceof Activity) {
      params = new WindowManager.LayoutParams(
          WindowManager.LayoutParams.TYPE_APPLICATION,
          WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    } else {
      params = new WindowManager.LayoutParams(
          WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
          WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
              | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
              | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    params.width = WindowManager.LayoutParams.WRAP_CONTENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    params.format = PixelFormat.TRANSLUCENT;
    params.gravity = Gravity.TOP | Gravity.LEFT;
    // At first creation showSmallBuoy builds params before smallWindow exists, so getInitialY
    // subtracts no top-bar height here.
    params.x = getInstance().getInitialX();
    params.y = getInstance().getInitialY();
    params.setTitle("com.huawei.hms.game.circle");
    // floatAttached is set to true here and nowhere in this class is it set back to false.
    if (WindowAdapter.getInstance().isAdapterEnabled(context)
        && WindowAdapter.getInstance().needAttach(context,
        appInfo.r())) {
      WindowAdapter.getInstance().applyParams(params);
      floatAttached = true;
    }
    return params;
  }

  public final WindowManager getWindowManager(Context context) {
    return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
  }

  public int getInitialX() {
    float gsxx = PositionStore.getInstance(context).getXRatio();
    // A stored ratio above 0 scales the screen width, for example 0.5 × 1080 = 540; a ratio of 0
    // or below falls back to the default x.
    if (gsxx > 0) {
      int xx = ScreenUtil.getScreenWidth(context);
      return (int) (gsxx * xx);
    }
    return ScreenUtil.getDefaultX(context);
  }

  public int getInitialY() {
    float gsxy = PositionStore.getInstance(context).getYRatio();
    // Unlike x, a ratio of exactly 0 is accepted: for example 0.25 × 1920 = 480, minus the top-bar
    // height once a window exists; only negative ratios use the default y.
    if (gsxy >= 0) {
      int yy = ScreenUtil.getScreenHeight(context);
      int y = (int) (gsxy * yy);
      if (smallWindow != null) {
        y = y - smallWindow.getTopBarHeight();
      }
      return y;
    }
    return ScreenUtil.getDefaultY(context);
  }

  public synchronized static FloatWindowManager getInstance() {
    if (instance == null) {
      instance = new FloatWindowManager();
    }
    return instance;
  }

  public a_2 getAppInfo() {
    return appInfo;
  }

  /**
   * The stored listener is passed to QuickPayTask when showGameboxBuoy runs.
   */
  public void setListener(ClassifyBookListFragment listener) {
    this.listener = listener;
  }
}
