/*
 * Wraps image loading for views and bitmap downloads. The view methods build an
 * ImageRequestBuilder inside a TaskRunner task and hand it to ImageManager with loadType 1; a
 * placeholder is set only when its id is zero or more, so the -10 default sets none. Methods that
 * take an Activity first drop the request when the activity is null or finishing. Bitmap downloads
 * block on Glide off the main thread, then post success or failure to an ImageLoadCallback through
 * the activity's UI thread. One shared instance is made lazily with a double-checked lock.
 */
package app.core;

import app.http.TaskRunner;
import image.ImageManager;
import image.ImageRequestBuilder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dz.lib.utils.ALog;

public class ImageLoader2 {
    // 单例实例的volatile保证可见性和有序性
    private static volatile ImageLoader2 instance = null;

    // 双重检查锁定的单例获取方法
    public static ImageLoader2 getInstance() {
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    instance = new ImageLoader2();
                }
            }
        }
        return instance;
    }

    /**
     * 从网络加载图片
     * @param context
     * @param imv
     * @param url
     * @param loadingId
     */
    public void loadUrl(Context context, ImageView imv, String url,int loadingId) {
        // Building and loading run inside the task, so exceptions are logged and reported under a
        // fixed tag rather than thrown to the caller, and the caller gets no result.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ImageRequestBuilder builder = ImageRequestBuilder.of(imv);
                    builder.fromContext(context);
                    builder.url(url);
                    builder.loadType(1);
                    if (loadingId>=0){
                        builder.placeholder(loadingId);
                    }
                    ImageManager.getHelper().load(builder);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    StatisticsHelper.reportException(new Exception("dz:glideImageLoadFromUrl", e));
                }
            }
        });
    }

    // 默认loadingId为-10，不设置占位图
    public void loadUrlDefault(Context context, ImageView imv, String url) {
        loadUrl(context, imv, url, -10);
    }

    /**
     * 从网络加载图片
     * @param context
     * @param imv
     * @param url
     * @param loadingId
     * @param requestListener
     */
    public void loadUrlWithListener(Context context, ImageView imv, String url,int loadingId,RequestListener<BitmapDrawable> requestListener) {
        // Same as loadUrl, except the Glide RequestListener is passed through the builder so the
        // caller can see load success or failure.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ImageRequestBuilder builder = ImageRequestBuilder.of(imv);
                    builder.fromContext(context);
                    builder.url(url);
                    builder.loadType(1);
                    builder.listener(requestListener);
                    if (loadingId >= 0) {
                        builder.placeholder(loadingId);
                    }
                    ImageManager.getHelper().load(builder);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    StatisticsHelper.reportException(new Exception("dz:glideImageLoadFromUrl", e));
                }
            }
        });
    }

    // 从网络加载图片
    public void loadImageFromContext(Context context, ImageView imv, String url) {
        // Activities use the activity path; other contexts, for example an application
        // context, use the context-based loader.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // This path casts the activity to FragmentActivity inside the task, so the activity
            // must be one.
            loadUrlWithPlaceholder(activity, imv, url, -10);
        } else {
            loadUrlDefault(context, imv, url);
        }
    }

    /**
     * 从网络加载图片，不设置占位图
     *
     * @param activity 发起加载的Activity
     * @param imv 显示图片的ImageView
     * @param url 图片地址
     */
    public void loadImageActivity(Activity activity, ImageView imv, String url) {
        // Does the same as loadImageActivityDefault: it loads by URL with no placeholder.
        loadUrlWithPlaceholder(activity, imv, url, -10);
    }
    private boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }
    public void loadImageActivityDefault(Activity activity, ImageView imv, String url) {
        loadUrlWithPlaceholder(activity, imv, url, -10);
    }

    /**
     * 从本地加载图片
     * @param context
     * @param imv
     * @param resource
     */
    public void loadLocalResource(Context context, ImageView imv, int resource) {
        // Loads a drawable resource with cross-fade on and no placeholder. Failures are only
        // logged, not reported to statistics.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ImageRequestBuilder builder = ImageRequestBuilder.of(imv);
                    builder.fromContext(context);
                    builder.resource(resource);
                    builder.loadType(1);
                    builder.crossFade(true);
                    ImageManager.getHelper().load(builder);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
            }
        });
    }

    /**
     * 从网络加载图片
     * @param activity
     * @param imv
     * @param url
     * @param loadingId
     */
    public void loadUrlWithPlaceholder(Activity activity, ImageView imv, String url,int loadingId) {
        // The check runs on the caller's thread before queuing, so the activity can still finish
        // before the task runs.
        if(!isActivityAlive(activity)){
            return;
        }
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ImageRequestBuilder builder = ImageRequestBuilder.of(imv);
                    // Precondition: the activity must be a FragmentActivity. Otherwise the cast
                    // throws, and the catch only logs it.
                    builder.fromActivity((FragmentActivity) activity);
                    builder.url(url);
                    builder.loadType(1);
                    if (loadingId>=0){
                        builder.placeholder(loadingId);
                    }
                    ImageManager.getHelper().load(builder);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
            }
        });
    }

    /**
     * 从Uri加载图片
     * @param activity
     * @param imv
     * @param uri
     * @param loadingId
     * @param isFade
     */
    public void loadUri(Activity activity, ImageView imv, Uri uri,int loadingId,boolean isFade) {
        if(!isActivityAlive(activity)){
            return;
        }
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ImageRequestBuilder builder = ImageRequestBuilder.of(imv);
                    builder.fromActivity((FragmentActivity) activity);
                    builder.uri(uri);
                    builder.loadType(1);
                    // isFade switches the cross-fade animation on or off for this load.
                    builder.crossFade(isFade);
                    if (loadingId >= 0) {
                        builder.placeholder(loadingId);
                    }
                    ImageManager.getHelper().load(builder);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    StatisticsHelper.reportException(new Exception("dz:glideImageLoadFromUri", e));
                }
            }
        });
    }

    /**
     * downloadBitmapImpl blocks on get(), so a call from the main thread is moved to TaskRunner. A
     * call from any other thread runs inline and blocks that thread.
     */
    public void downloadBitmapAsync(Activity activity, String imagePath, ImageLoadCallback imgCallback, boolean isFade) {
        if (!isActivityAlive(activity)) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    downloadBitmapImpl(activity, null, imagePath, imgCallback, isFade);
                }
            });
        } else {
            downloadBitmapImpl(activity, null, imagePath, imgCallback, isFade);
        }
    }

    /**
     * Picks the Glide request manager from the activity when it is non-null and from the fragment
     * otherwise.
     */
    private void downloadBitmapImpl(final Activity activity, final Fragment fragment, final String urlPath, final ImageLoadCallback callback, final boolean isFade) {
        try {
            RequestManager requestManager;
            Bitmap resultBitmap;
            if (activity != null) {
                requestManager = Glide.with(activity);
            } else {
                requestManager = Glide.with(fragment);
            }

            // isFade also picks the caching. When true, the memory cache is used and the decoded
            // resource is kept on disk. When false, both caches are skipped, so each call fetches
            // the image again.
            DiskCacheStrategy diskCacheStrategy = isFade ? DiskCacheStrategy.RESOURCE : DiskCacheStrategy.NONE;
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(!isFade).diskCacheStrategy(diskCacheStrategy);

            // Blocks until the bitmap is ready. A failed load throws from get() and goes to the
            // catch below, which reports downloadFailed.
            resultBitmap = requestManager
                    .asBitmap()
                    .load(urlPath)
                    .apply(options)
                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();

            // A result is only posted when this runs off the main thread. On the main looper a
            // successful load reaches no callback.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                // The activity is checked again after the blocking load, because it may have
                // finished meanwhile. In that case the result is dropped without a callback.
                if (!isActivityAlive(activity)) {
                    return;
                }
                final Bitmap finalResultBitmap = resultBitmap;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Exceptions thrown by the callback are caught and reported here, so they
                        // do not lead to a second downloadFailed call.
                        try {
                            if (finalResultBitmap != null) {
                                callback.downloadSuccess(finalResultBitmap);
                            } else {
                                callback.downloadFailed();
                            }
                        } catch (Exception e) {
                            ALog.printStackTrace(e);
                            StatisticsHelper.reportException(new Exception("dz:downloadImageBitmapFromUrlImpl", e));
                        }
                    }
                });
            }

        } catch (Exception e) {
            ALog.printStackTrace(e);
            StatisticsHelper.reportException(new Exception("dz:downloadImageBitmapFromUrlImpl", e));
            // A load failure, including one thrown from get(), ends in downloadFailed on the UI
            // thread as long as the activity is still alive.
            postDownloadFailed(activity, callback);
        }
    }

    /**
     * Drops the failure when the activity is gone. Exceptions thrown by the callback are only
     * logged.
     */
    private void postDownloadFailed(final Activity activity, final ImageLoadCallback callback) {
        if (!isActivityAlive(activity)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.downloadFailed();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
            }
        });
    }

    // 回调接口
    public interface ImageLoadCallback {
        void downloadSuccess(Bitmap bitmap);
        void downloadFailed();
    }

    /**
     * Same threading as downloadBitmapAsync, but Glide decodes to the given width and height
     * instead of the original size.
     */
    public void downloadBitmapSized(Activity activity, String imagePath, int width, int height, ImageLoadCallback imgCallback, boolean isFade) {
        if (!isActivityAlive(activity)) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    downloadBitmapSizedImpl(activity, null, imagePath, width, height, imgCallback, isFade);
                }
            });
        } else {
            downloadBitmapSizedImpl(activity, null, imagePath, width, height, imgCallback, isFade);
        }
    }

    private void downloadBitmapSizedImpl(final Activity activity, final Fragment fragment, final String urlPath, final int width, final int height, final ImageLoadCallback callback, final boolean isFade) {
        try {
            RequestManager requestManager;
            Bitmap resultBitmap;
            if (activity != null) {
                requestManager = Glide.with(activity);
            } else {
                requestManager = Glide.with(fragment);
            }

            DiskCacheStrategy diskCacheStrategy = isFade ? DiskCacheStrategy.RESOURCE : DiskCacheStrategy.NONE;
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(!isFade).diskCacheStrategy(diskCacheStrategy);

            // Blocks until the sized bitmap is ready or the load throws.
            resultBitmap = requestManager
                    .asBitmap()
                    .load(urlPath)
                    .apply(options)
                    .into(width, height).get();

            if (Looper.getMainLooper() != Looper.myLooper()) {
                if (!isActivityAlive(activity)) {
                    return;
                }
                final Bitmap finalResultBitmap = resultBitmap;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (finalResultBitmap != null) {
                            callback.downloadSuccess(finalResultBitmap);
                        } else {
                            callback.downloadFailed();
                        }
                    }
                });
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
            StatisticsHelper.reportException(new Exception("dz:downloadImageBitmapFromUrlByWidthAndHeightImpl", e));
            postDownloadFailed(activity, callback);
        }
    }

    /**
     * 从网络加载图片，并指定宽度
     * @param activity
     * @param imv
     * @param url
     * @param width
     */
    public void loadUrlWithWidth(Activity activity, ImageView imv, String url,int width) {
        // A negative width leaves the size unset. This load never sets a placeholder.
        if(!isActivityAlive(activity)){
            return;
        }
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ImageRequestBuilder builder = ImageRequestBuilder.of(imv);
                    builder.fromActivity((FragmentActivity) activity);
                    builder.url(url);
                    builder.loadType(1);
                    if (width>=0){
                        builder.width(width);
                    }
                    ImageManager.getHelper().load(builder);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
            }
        });
    }
}
