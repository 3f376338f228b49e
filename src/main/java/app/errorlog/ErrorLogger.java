/*
 * Collects client error reports and posts each one as a form field named msg to a fixed HTTP
 * endpoint from a pool of background workers. postError turns a DzErrorInfo into JSON on a named
 * BackgroundExecutor. recordLog wraps the JSON in a LogItem, makes sure the three UploadWorker
 * runnables have been handed to TaskRunner, then puts the item on one shared
 * PriorityBlockingQueue. Each worker blocks on that queue, posts one item at a time through the
 * shared OkHttpClient and requeues a failed item once. The queue, the client and the workers
 * belong to a lazily created singleton.
 */
package app.errorlog;

import androidx.annotation.NonNull;

import com.dz.lib.utils.ALog;
import com.tormedex.log.error.DzErrorInfo;

import java.io.IOException;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import reader.BackgroundExecutor;

import app.http.DnsLookup;
import app.http.TaskRunner;

/**
 * 客户端错误日志收集上报
 *
 */
public class ErrorLogger {

    /**
     * volatile so the double-checked locking in getInstance does not hand out a partly constructed
     * logger to another thread.
     */
    public static volatile ErrorLogger instance;

    /**
     * One pending upload; the queue hands out the smallest priority first because compareTo
     * subtracts priorities, so an item with priority 3 leaves before one with 5 (3 - 5 = -2).
     */
    public class LogItem implements Comparable<LogItem> {

        public int priority;
        public String message;
        /**
         * Counts failed post attempts for this item; the worker drops the item once it reaches 2.
         */
        public int retryCount = 0;

        // flags 未被使用
        public LogItem(int priority, String message, int flags) {
            this.priority = priority;
            this.message = message;
        }

        @Override
        public int compareTo(@NonNull LogItem other) {
            return priority - other.priority;
        }
    }

    /**
     * 管理日志上报队列, 多线程上传
     */
    public class UploadQueue {

        /**
         * Unbounded and shared by all three workers; take() parks an idle worker until an item
         * arrives.
         */
        public PriorityBlockingQueue<LogItem> pending;
        public UploadWorker[] workers;

        public UploadQueue() {
            pending = new PriorityBlockingQueue<>();
            workers = new UploadWorker[3]; // 维持3个上报线程
            for (int i = 0; i < workers.length; i++) {
                workers[i] = new UploadWorker("work:" + i);
            }
        }

        public class UploadWorker implements Runnable {

            public String name;
            /**
             * True from the moment startWorkers submits the runnable; run clears it when the
             * thread is interrupted, so a later startWorkers call can submit the worker again.
             */
            public volatile boolean running;

            public UploadWorker(String name) {
                this.name = name;
            }

            @Override
            public void run() {
                try {
                    while (true) {
                        // Blocks until an item is available; an interrupt here leaves the loop
                        // through the outer catch.
                        LogItem item = pending.take();
                        if (item == null) {
                            return; // 异常结束
                        }
                        try {
                            FormBody form = new FormBody.Builder()
                                    .add("msg", item.message)
                                    .build();
                            Request request = new Request.Builder()
                                    .url("http://errlog.example/report")
                                    .post(form)
                                    .build();
                            // Synchronous call on the worker thread; a non-2xx response and an
                            // IOException both fall through to the failure log and retry below.
                            Response response = httpClient.newCall(request).execute();
                            if (response.isSuccessful()) {
                                ALog.debug(TAG, "post log success:" + "(" + name + ")" + item.message);
                                continue;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ALog.debug(TAG, "post log failure:" + "(" + name + ")" + "[" + item.retryCount + "]" + item.message);
                        // Example: the first failure raises retryCount to 1 and requeues the item;
                        // a second failure raises it to 2 and the item is dropped, so each item is
                        // posted at most twice.
                        if (++item.retryCount < 2) { // 可容忍失败1次
                            requeue(item);
                        }
                    }
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                    synchronized (this) {
                        running = false;
                    }
                }
            }
        }

        /**
         * 启动线程
         */
        public void startWorkers() {
            // Checks running outside the lock to skip started workers cheaply, then rechecks
            // inside so two concurrent callers cannot both submit the same worker.
            for (UploadWorker worker : workers) {
                if (!worker.running) {
                    synchronized (this) {
                        if (!worker.running) {
                            TaskRunner.execute(worker);
                            worker.running = true;
                        }
                    }
                }
            }
        }

        /**
         * 加入队列
         *
         * @param message 要上报的日志
         */
        public void requeue(LogItem message) {
            // put on an unbounded PriorityBlockingQueue does not block the caller.
            pending.put(message);
        }
    }

    private static final String TAG = "DzErrorLog";
    public UploadQueue uploader;
    public int sequence;
    public OkHttpClient httpClient;
    public BackgroundExecutor executor;

    public static DzErrorInfo newErrorInfo(String userAction) {
        return DzErrorInfo.newInstance(userAction);
    }

    public static ErrorLogger getInstance() {
        if (null == instance) {
            synchronized (ErrorLogger.class) {
                if (null == instance) {
                    instance = new ErrorLogger();
                }
            }
        }
        return instance;
    }

    public ErrorLogger() {
        sequence = 0;
        uploader = new UploadQueue();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect and read give up after 30 seconds and write after 15, and a worker stays busy
        // with one item for the whole call.
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);
        // Uses the DnsLookup resolver only when its enabled flag is set; otherwise OkHttp's
        // default DNS applies.
        if (DnsLookup.enabled) {
            builder.dns(DnsLookup.getDns());
        }
        httpClient = builder.build();
        // Named executor on which postError does its work, off the caller's thread.
        executor = BackgroundExecutor.getOrCreate(TAG);
    }

    public void postError(final DzErrorInfo errorInfo) {
        executor.post(new Runnable() {
            @Override
            public void run() {
                // toJson runs here on the executor thread, not on the thread that called
                // postError.
                recordLog(errorInfo.toJson());
            }
        });
    }

    public final void recordLog(String errorJson) {
        LogItem item = new LogItem(sequence, errorJson, 0);
        // Starting workers before enqueueing means the first recorded log also launches the upload
        // threads; repeating it on every log costs little because running workers are skipped.
        uploader.startWorkers();
        uploader.requeue(item);
    }
}
