/*
 * Obtains the device OAID through MdidSdkHelper and caches it in a static field and in
 * CommonSpAccess storage. getOaid answers synchronously from those caches, or starts a background
 * fetch and returns null. getOaidAsync queues each caller in waiters, gives each a 500 ms
 * main-thread timeout that answers "", and lets one SDK fetch run at a time, guarded by fetching.
 * When the fetch answers, every queued waiter gets the same value once.
 */
package com.dz.module.common.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.dz.lib.utils.AppContext2;
import com.dz.lib.utils.ALog;
import com.dz.module.base.utils.scheduler.Disposable;
import com.dz.module.base.utils.scheduler.SchedulerAssistant;
import com.dz.module.base.utils.scheduler.TaskManager;
import com.dz.module.base.utils.scheduler.TaskWorker;
import com.dz.module.common.data.local.sp.CommonSpAccess;

import java.util.ArrayList;
import java.util.List;

public class OaidUtil {
  private static final String TAG = "OaidUtil";

  /**
   * cnt counts remaining attempts, starting at 2. A code other than 1008614 or a thrown error
   * retries with cnt - 1, and at 0 the callback gets "". The listener may still answer later, so
   * idsCallBack can be called more than once.
   */
  private static void getOAID(Context context, final MsaIdsCallBack idsCallBack, int cnt) {
    try {
      if (cnt == 0) {
        //默认尝试获取 2 次
        idsCallBack.onResult("");
        return;
      }
      int code = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
        @Override
        public void OnSupport(boolean isSupport, IdSupplier _supplier) {
          if (isSupport && _supplier != null) {
            try {
              String OAID = _supplier.getOAID();
              ALog.debug(TAG, "获取oaid 返回:" + OAID);
              if (idsCallBack != null) {
                idsCallBack.onResult(OAID);
              }
            } catch (Throwable e) {

            }
          }
        }
      });
      ALog.debug(TAG, "MdidSdkHelper code : " + code);
      if (code != 1008614) {
        getOAID(context, idsCallBack, --cnt);
      }
    } catch (Throwable e) {
      getOAID(context, idsCallBack, --cnt);
    }

  }

  /**
   * Memory cache read by getOaid, which also fills it from storage. DebugUtils writes it directly,
   * while getOaidAsync does not touch it.
   */
  public static String oaid = "";

  /**
   * 获取oaid
   */
  public static String getOaid() {

    if (Build.VERSION.SDK_INT < 26) {
      return "";
    }
    ALog.error(TAG, "oaid:调用 获取");
    if (!TextUtils.isEmpty(oaid)) {
      ALog.debug(TAG, "oaid: 内存缓存 " + OaidUtil.oaid);
      return oaid;
    }

    String oaidCache = CommonSpAccess.getCommonSpData().oaid().getValue();
    if (!TextUtils.isEmpty(oaidCache)) {
      oaid = oaidCache;
      ALog.debug(TAG, "oaid: sp缓存 " + oaid);
      return oaid;
    }

    getOaidAsync(null);
    // null means no value yet, distinct from the "" returned below API 26. Passing null as the
    // callback only fills the stored cache.
    return null;

  }


  public static boolean fetching = false;

  private static final List<CallbackWrapper> waiters = new ArrayList<>();


  /**
   * Answers each waiter at most once, even though both its timeout and the fetch result may fire.
   * A null inner callback makes it a no-op.
   */
  public static class CallbackWrapper implements OaidUtil.MsaIdsCallBack {

    private OaidUtil.MsaIdsCallBack resultCallback;
    private boolean hasResult;

    public CallbackWrapper(OaidUtil.MsaIdsCallBack msaIdsCallBack) {
      this.resultCallback = msaIdsCallBack;
    }

    @Override
    public void onResult(String oaid) {
      if (resultCallback == null) {
        return;
      }
      if (hasResult) {
        return;
      }
      hasResult = true;

      resultCallback.onResult(oaid);
    }
  }

  public static synchronized void getOaidAsync(final OaidUtil.MsaIdsCallBack resultCallback) {

    CallbackWrapper callbackWrapper = new CallbackWrapper(resultCallback);

    ALog.debug(TAG, "getOaidAsync:msaIdsCallBack:" + callbackWrapper);
    String oaid = CommonSpAccess.getCommonSpData().oaid().getValue();
    if (!TextUtils.isEmpty(oaid)) {
      ALog.debug(TAG, "got it:" + oaid);
      callbackWrapper.onResult(oaid);
      return;
    } else if (Build.VERSION.SDK_INT < 26) {
      ALog.debug(TAG, "Build.VERSION.SDK_INT < 28");
      callbackWrapper.onResult("");
      return;
    }
    ALog.debug(TAG, "开始请求：resultCallback：" + callbackWrapper);

    // The timeout answers only this caller with "" and clears fetching, so a later request can
    // start a new SDK fetch.
    Disposable timeOutTask = TaskManager.single().mainDelayTask(500, new TaskWorker() {
      @Override
      public void doTask(SchedulerAssistant assistant) {
        callbackWrapper.onResult("");
        ALog.debug(TAG, "超时 返回 onResult:resultCallback:" + callbackWrapper);
        synchronized (OaidUtil.class) {
          waiters.remove(callbackWrapper);
        }
        fetching = false;
        assistant.dispose();
      }
    });
    waiters.add(callbackWrapper);
    if (fetching) {
      ALog.debug(TAG, "oaid:调用sdk 正在获取 返回");
      return;
    }
    fetching = true;
    new Thread(new Runnable() {
      @Override
      public void run() {
        ALog.error(TAG, "oaid:调用sdk 获取");
        getOAID(AppContext2.getApplication(), new OaidUtil.MsaIdsCallBack() {
          @Override
          public void onResult(String oaid) {
            if (TextUtils.equals("00000000-0000-0000-0000-000000000000", oaid)) {
              oaid = "";
            }
            // Only the timeout of the request that started this fetch is captured and disposed.
            // Waiters that joined later keep their own timeouts, which find their wrapper already
            // answered.
            if (timeOutTask != null) {
              timeOutTask.dispose();
            }

            fetching = false;
            if (!TextUtils.isEmpty(oaid)) {
              CommonSpAccess.getCommonSpData().oaid().setValue(oaid);
            }
            ALog.debug(TAG, "响应结果:" + oaid);
            List<CallbackWrapper> pending;
            // Waiters are copied and cleared under the class lock, then called outside it, so
            // callbacks run without the lock held. A repeated inner callback then finds an empty
            // list.
            synchronized (OaidUtil.class) {
              pending = new ArrayList<>(waiters);
              waiters.clear();
            }
            for (CallbackWrapper waiter : pending) {
              waiter.onResult(oaid);
            }
          }
        }, 2);
      }
    }).start();

  }

  public interface MsaIdsCallBack {
    /**
     * @param oaid 当 返回空字符串时，也需要看作是返回了结果，不会再回调
     */
    void onResult(String oaid);
  }

}
