/*
 * Wraps each LogEvent in a JSON envelope of app, device, user and session fields, encrypts it and
 * posts it as a form to a fixed log endpoint. track() builds the JSON and puts it on a priority
 * queue. Three worker threads, started lazily on the first track, take entries and post them
 * through one shared OkHttpClient, requeueing a failed entry once. The singleton is created on
 * first use of getInstance.
 */
package com.dz.module.log;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.core.AppVersion;
import com.dz.lib.utils.AppContext2;
import com.dz.module.base.utils.DeviceInfoUtils;
import com.dz.lib.utils.ALog;
import com.dz.module.log.base.LogEvent;
import com.dz.module.log.data.request.LogPostRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class DzLogTracker {
  private static final String TAG = "DzLog";
  public int PRIORITY_LOW = -1;
  public int PRIORITY_NORMAL = 0;
  public int PRIORITY_HIGH = 1;
  public OkHttpClient mOkHttpClient;
  public Worker worker = new Worker();

  /**
   * Adds common fields to the event's own extend map, changing that map in place. "p" defaults to
   * "10000" only when absent, while the other three are always overwritten. A null map is replaced
   * by a fresh one, and an exception keeps whatever was added so far.
   */
  private static HashMap createMapStr(HashMap<String, Object> map) {
    if (map == null) {
      map = new HashMap<>();
    }
    try {
      if (!map.containsKey("p")) map.put("p", "10000");
      map.put("app_name", DeviceInfoUtils.getAppName());
      map.put("oaid", TextUtils.isEmpty(LogModule.oaid) ? "" : LogModule.oaid);
      map.put("support_ad", "1");
    } catch (Exception e) {
    }
    return map;
  }

  private static String generateTrackId() {
    String uuId = UUID.randomUUID().toString();
    return uuId;
  }

  public static DzLogTracker getInstance() {
    return SingletonHolder.instance;
  }

  private static String getLogJson(LogEvent message) {
    String event = message.getName();
    HashMap map = message.getExtendMap();
    HashMap<String, Object> mapLog = new HashMap<>();

    mapLog.put("app", "4");
    mapLog.put("ust", "2");
    mapLog.put("chid", TextUtils.isEmpty(LogModule.channelId) ? "" : LogModule.channelId);
    mapLog.put("pkna", DeviceInfoUtils.getPackName());
    mapLog.put("ptx", "2");
    mapLog.put("sessionid", getSessionId());
    mapLog.put("ua", getDzLogUA());
    mapLog.put("uid", TextUtils.isEmpty(LogModule.userId) ? "" : LogModule.userId);
    mapLog.put("guid", !TextUtils.isEmpty(LogModule.userId) ? LogModule.userId : "");
    mapLog.put("vn", AppVersion.getVersionName(AppContext2.getApplication()));
    mapLog.put("swl", DeviceInfoUtils.getPixels());
    mapLog.put("tag", "103");
    // Unix time in seconds.
    mapLog.put("ltime", System.currentTimeMillis() / 1000);
    mapLog.put("event", event);
    mapLog.put("map", createMapStr(map));
    mapLog.put("trackid", generateTrackId());

    String json = new Gson().toJson(mapLog);
    return json;
  }

  private static String sessionId;

  /**
   * Generated once per process and reused, so every log from one run shares a session id.
   */
  private static String getSessionId() {
    if (TextUtils.isEmpty(sessionId)) {
      sessionId = UUID.randomUUID().toString();
    }
    return sessionId;
  }

  private static String getDzLogUA() {
    return "android"
        + Build.VERSION.SDK_INT
        + ";"
        + Build.BRAND
        + ";"
        + Build.MODEL;
  }

  public void track(LogEvent logEvent) {
    String logJson = getLogJson(logEvent);
    ALog.debug("DzLogTracker", logJson);
    enqueue(logJson);
  }

  public class PriorityLog implements Comparable<PriorityLog> {
    public int priority;
    public String log;
    public int type;
    public int failsTimes = 0;

    public PriorityLog(int p, String log, int type) {
      this.priority = p;
      this.log = log;
      this.type = type;
    }

    @Override
    public int compareTo(@NonNull PriorityLog priorityLog) {
      // Orders ascending, and PriorityBlockingQueue.take returns the smallest element, so lower
      // priority values come out first.
      return priority - priorityLog.priority;
    }
  }

  private void enqueue(String log) {
    int priority = PRIORITY_NORMAL;
    // Cheap after the first call, because runnables already started are skipped before taking the
    // lock.
    worker.letAllStart();
    worker.enqueue(new PriorityLog(priority, log, 0));
  }

  public class Worker {
    public static final int WORK_NUM = 3;
    private PriorityBlockingQueue<PriorityLog> queue = new PriorityBlockingQueue();
    private WorkRunnable[] workRunnableArray = new WorkRunnable[WORK_NUM];

    public Worker() {
      for (int i = 0; i < WORK_NUM; i++) {
        workRunnableArray[i] = new WorkRunnable("work:" + i);
      }
    }

    public void enqueue(PriorityLog priorityLog) {
      queue.put(priorityLog);
    }

    public void letAllStart() {
      for (int i = 0; i < WORK_NUM; i++) {
        WorkRunnable wr = workRunnableArray[i];
        if (wr.started) {
          continue;
        }
        // The second test inside the lock keeps two callers from starting the same runnable twice.
        synchronized (this) {
          if (wr.started) {
            continue;
          }
          new Thread(wr, "logPostThread-" + i).start();
          wr.started = true;
        }
      }
    }

    public class WorkRunnable implements Runnable {
      private String workTag;
      private volatile boolean started;

      public WorkRunnable(String workTag) {
        this.workTag = workTag;
      }

      @Override
      public void run() {
        while (true) {
          try {
            // Blocks until an entry is available; with three threads, up to three posts run at
            // once.
            PriorityLog priorityLog = queue.take();
            if (priorityLog == null) return;
            try {
              String post =
                  LogPostRequest.encrypt(priorityLog.log);
              FormBody.Builder paramsBuilder = new FormBody.Builder();
              paramsBuilder.add("json", post);
              paramsBuilder.add("isencrypt", "1");
              FormBody paramsBuilderHolder = paramsBuilder.build();
              Request.Builder requestBuilder = new Request.Builder();
              requestBuilder.url("https://log.bookapp.example/clientlogpd.php");
              requestBuilder.post(paramsBuilderHolder);
              Request request = requestBuilder.build();
              if (mOkHttpClient.newCall(request).execute().isSuccessful()) {
                ALog.error(TAG, "post log success:(" + workTag + ")" + priorityLog.log);
                // A 2xx response skips the failure path below; a non-2xx response or any exception
                // falls through to it.
                continue;
              }

            } catch (Throwable th) {
              th.printStackTrace();
            }
            ALog.error(TAG, "post log failure:(" + workTag + ")[" + priorityLog.failsTimes + "]" + priorityLog.log);
            priorityLog.failsTimes++;
            // This resolves to Worker.enqueue(PriorityLog). failsTimes becomes 1 after the first
            // failure, which is requeued, and 2 after the second, which is dropped, so each log is
            // tried at most twice.
            if (priorityLog.failsTimes < 2) {
              enqueue(priorityLog);
            }
          } catch (InterruptedException e) {
            e.printStackTrace();
            synchronized (this) {
              // Clearing started lets a later letAllStart create a new thread for this runnable.
              started = false;
            }
            return;
          }
        }
      }
    }
  }

  private DzLogTracker() {
    // The one client is shared by all three worker threads.
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.connectTimeout(30, TimeUnit.SECONDS);
    builder.writeTimeout(30, TimeUnit.SECONDS);
    builder.readTimeout(15, TimeUnit.SECONDS);
    mOkHttpClient = builder.build();
  }

  public static class SingletonHolder {
    private static DzLogTracker instance = new DzLogTracker();

    private SingletonHolder() {
    }
  }
}
