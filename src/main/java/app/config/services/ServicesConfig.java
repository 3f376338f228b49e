/*
 * Keeps one configuration object per package name, created on first request as an
 * AGConnectServicesConfigImpl and reused after that. Subclasses load their data from a stream and
 * look up values by path.
 */
package app.config.services;

import android.content.Context;

import com.huawei.agconnect.config.impl.AGConnectServicesConfigImpl;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class ServicesConfig {

    /**
     * 实例缓存
     */
    public static final Map<String,ServicesConfig> instances = new HashMap<>();

    public static final Object lock = new Object();


    /**
     * 单例模式
     *
     * @param ctx ctx
     * @return ServicesConfig
     */
    public static ServicesConfig getInstance(final Context ctx) {
        // Uses the application context when there is one, and falls back to ctx when
        // getApplicationContext returns null.
        Context applicationContext = ctx.getApplicationContext();
        Context context = applicationContext != null ? applicationContext : ctx;

        // The lookup and the put happen under one lock, so concurrent callers for the same package
        // get the same instance.
        synchronized (lock) {
            ServicesConfig config = instances.get(context.getPackageName());
            if (config == null) {
                config = new AGConnectServicesConfigImpl(context);
                instances.put(context.getPackageName(), config);
            }

            return config;
        }
    }

    // 加载数据
    public abstract void load(InputStream inStream);

    // 获取数据
    public abstract  String getValue(String path);
}
