/*
 * Obtains the device OAID through the MdidSdkHelper SDK and hands it to an OaidCallback, fetching
 * a new SDK certificate from the server when the stored one is rejected. fetchOaidAsync starts one
 * background request at a time and creates a helper whose callback clears oaidRequesting before
 * forwarding the id. getDeviceIds loads a certificate, starts the SDK with the helper as listener,
 * and either waits for onSupport or reports an empty id at once. On the certificate-rejected code,
 * requestOaidCert downloads a key, stores it in PrefsStore and reruns getDeviceIds on the main
 * thread. Static flags and a failure count limit concurrent and repeated certificate requests.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.dz.lib.utils.ALog;
import com.tormedex.AppContext;
import com.tormedex.bean.OaidCertBean;

import app.reader.BookApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class OaidHelper implements IIdentifierListener {

    public static volatile boolean certRequesting;//记录证书请求中，以免重复请求
    public static volatile boolean oaidRequesting;//记录oaid请求中，以免重复请求
    /**
     * Counts only failed certificate downloads (onError); after three, requestOaidCert stops
     * asking and reports an empty id.
     */
    public static volatile int certFailCount;
    /**
     * Static, and rewritten by every constructor as the package name plus ".cert.pem"; this is the
     * asset file that loadPemFromAssets reads.
     */
    public static String certFileName;

    /**
     * Once true, later getDeviceIds calls on this instance skip certificate setup; requestOaidCert
     * resets it so a newly stored key is used.
     */
    public boolean certInitialized = false;
    public boolean debugMode = false;

    public final OaidHelper.OaidCallback callback;


    public interface OaidCallback {
        /**
         * 直接通过该方法返回oaid,不做多余的参数.
         */
        void onOaidResult(@NonNull String oaid);
    }

    public OaidHelper(OaidHelper.OaidCallback callback) {
        this.callback = callback;

        certFileName = DeviceInfoUtils2.getPackageName(AppContext.getInstance()) + ".cert.pem"; // 获取证书文件名
    }

    //读取本地证书
    public static String loadPemFromAssets(Context context, String name) {
        // Lines are rejoined, each with a trailing newline. An IOException is logged and yields an
        // empty string, which getDeviceIds then passes to InitCert.
        try (InputStream inputStream = context.getAssets().open(name);
             BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = bf.readLine()) != null) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
            Log.e("OaidHelper", "loadPemFromAssetFile failed");
        }
        return "";
    }


    /**
     * 在子线程中通过sdk获取oaid,完成后异步返回oaid,调用方可以在方法中将oaid写入本地,前台使用时不能保证获取到oaid
     *
     * @param context  上下文
     * @param callback 提供回调监听获取新的oaid,在该回调中可以将oaid持久化,方便后面使用
     */
    public static synchronized void fetchOaidAsync(final Context context, final OaidCallback callback) {
        // The method is synchronized, so the check and set of oaidRequesting cannot interleave; a
        // second caller during a request gets no callback at all.
        if (oaidRequesting) {
            Log.w("OaidHelper", "正在通过sdk获取oaid中，不再重复获取");
            return;
        }
        oaidRequesting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.w("OaidHelper", "子线程获取oaid，线程id：" + Thread.currentThread().getId());
                // The wrapper clears oaidRequesting on any reported id, including an empty one, so
                // the next fetchOaidAsync can start.
                OaidHelper helper = new OaidHelper(new OaidHelper.OaidCallback() {

                    @Override
                    public void onOaidResult(@NonNull String oaid) {
                        oaidRequesting = false;
                        if (callback != null) {
                            callback.onOaidResult(oaid);
                        }
                    }
                });
                helper.getDeviceIds(context);
            }
        }).start();
    }

    public static OaidCallback getCallback(OaidHelper helper) {
        return helper.callback;
    }

    public final void getDeviceIds(Context context) {
        if (!certInitialized) {
            // 第一步，初始化证书
            try {
                String cert;
                // When the stored flag says the asset certificate is valid, that file is used;
                // otherwise the key last saved from the server is read from PrefsStore.
                if (PrefsStore.getInstance().isOaidPemValid()) {
                    Log.i("OaidHelper", "getDeviceIds:cert: use local cert");
                    //获取 oaid sdk 证书
                    cert = loadPemFromAssets(context, certFileName); // 获取证书文件
                } else {
                    Log.i("OaidHelper", "getDeviceIds:cert: use net cert");
                    cert = PrefsStore.getInstance().readString(PrefsStore.oaidPemSecretKey);
                }
                Log.i("OaidHelper", "getDeviceIds:cert: " + (TextUtils.isEmpty(cert) ? "empty" : "length " + cert.length()));
                // Only Error is caught around the SDK calls, so a linkage error leaves
                // certInitialized false and, below, code at 0.
                certInitialized = MdidSdkHelper.InitCert(context, cert);
            } catch (Error e) {
                e.printStackTrace();
            }
            if (!certInitialized) {
                Log.w("OaidHelper", "getDeviceIds: cert init failed");
            }
        }
        int code = 0;

        // 第二步，获取OAID
        // 设置全局超时时间
        try {
            MdidSdkHelper.setGlobalTimeout(5000L);
        } catch (Error e) {
            e.printStackTrace();
        }

        try {
            code = MdidSdkHelper.InitSdk(context, debugMode, this);
        } catch (Error e) {
            e.printStackTrace();
        }

        // 第三步，处理返回的code
        if (code == 1008616) {
            // Only this code leads to recovery. The stored cert is marked invalid and a new one is
            // requested; the other failure codes report an empty id below.
            Log.w("OaidHelper", "cert not init or check not pass");
            // Marking the asset certificate invalid makes the next getDeviceIds read the server
            // key instead.
            PrefsStore.getInstance().setOaidPemValid(false);
            requestOaidCert();
        } else if (code == 1008612) {
            Log.w("OaidHelper", "device not supported");
        } else if (code == 1008613) {
            Log.w("OaidHelper", "failed to load config file");
        } else if (code == 1008611) {
            Log.w("OaidHelper", "manufacturer not supported");
        } else if (code == 1008615) {
            Log.w("OaidHelper", "sdk call error");
        } else if (code == 1008614) {
            Log.i("OaidHelper", "result delay (async)");
        } else if (code == 1008610) {
            Log.i("OaidHelper", "result ok (sync)");
        } else {
            Log.w("OaidHelper", "getDeviceIds: unknown code: " + code);
        }
        // For example, code 0 after a caught Error is logged as unknown and reports "". Codes
        // 1008614 and 1008610 wait for onSupport, and 1008616 leaves reporting to requestOaidCert.
        if (code != 1008616 && code != 1008614 && code != 1008610 && callback != null) {
            // These codes get no onSupport call, so an empty id is reported here.
            callback.onOaidResult("");
        }
    }

    @Override
    public void onSupport(IdSupplier supplier) {
        // With a null supplier or callback nothing is reported, so the caller's callback does not
        // fire for this attempt.
        if (supplier == null) {
            Log.w("OaidHelper", "onSupport: supplier is null");
            return;
        }
        if (callback == null) {
            Log.w("OaidHelper", "onSupport: callbackListener is null");
            return;
        }

        boolean isSupported = supplier.isSupported();
        boolean isLimited = supplier.isLimited();
        // Only the OAID is passed on; the VAID, the AAID and the support and limit flags are just
        // logged.
        String oaid = supplier.getOAID();
        String vaid = supplier.getVAID();
        String aaid = supplier.getAAID();
        String supportStr = isSupported ? "true" : "false";
        String limitStr = isLimited ? "true" : "false";
        String idsStr = "support: " + supportStr + "\n" +
                "limit: " + limitStr + "\n" +
                "OAID: " + oaid + "\n" +
                "VAID: " + vaid + "\n" +
                "AAID: " + aaid + "\n";
        Log.d("OaidHelper", "onSupport: ids: \n" + idsStr);

        // 第四步，处理返回的ID
        callback.onOaidResult(oaid);
    }

    public final void requestOaidCert() {
        // Both early exits report an empty id so the waiting caller still gets a result; the
        // second exit is the three-failure cap.
        if (certRequesting) {
            Log.w("OaidHelper", "正在请求oaid证书，不再重复请求");
            if (callback != null) {
                callback.onOaidResult("");
            }
            return;
        }
        if (certFailCount >= 3) {
            Log.w("OaidHelper", "请求oaid证书失败次数过多，不再继续请求");
            if (callback != null) {
                callback.onOaidResult("");
            }
            return;
        }

        certRequesting = true;

        final Context appContext = AppContext.getInstance().getApplicationContext();
        // The download runs on the io scheduler, and its results are handled on the main thread.
        Observable.create(new ObservableOnSubscribe<OaidCertBean>() {
            @Override
            public void subscribe(ObservableEmitter<OaidCertBean> emitter) {
                try {
                    OaidCertBean result = BookApi.getDefault().getOaidCert();
                    emitter.onNext(result);
                    emitter.onComplete();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<OaidCertBean>() {
            private boolean retryStarted;

            @Override
            public void onNext(OaidCertBean result) {
                // A null result or an empty secretKey does not retry, leaving onComplete to report
                // an empty id; such results do not raise certFailCount.
                if (result != null && !TextUtils.isEmpty(result.secretKey)) {
                    PrefsStore.getInstance().putString(PrefsStore.oaidPemSecretKey, result.secretKey);
                    retryStarted = true;
                    OaidHelper.this.certInitialized = false;
                    // The retry runs on this same helper, so its callback receives the final id.
                    runGetDeviceIds(OaidHelper.this, appContext);
                }
            }

            @Override
            public void onComplete() {
                // Both end paths clear the cert flag. Without a retry from onNext they also report an
                // empty id and clear the oaid flag; a started retry reports its own result.
                if (!retryStarted) {
                    callback.onOaidResult("");
                    oaidRequesting = false;
                }
                certRequesting = false;
            }

            @Override
            public void onError(Throwable e) {
                // A failed download reports an empty id, clears both request flags and counts
                // toward the three-failure cap.
                callback.onOaidResult("");
                certRequesting = false;
                oaidRequesting = false;
                certFailCount++;
            }
        });
    }

    public static void runGetDeviceIds(OaidHelper helper, Context context) {
        helper.getDeviceIds(context);
    }

}
