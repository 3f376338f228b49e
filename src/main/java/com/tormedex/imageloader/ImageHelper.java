package com.tormedex.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.Target;

import image.ImageRequestBuilder;

/**
 * Carries out image requests (ImageRequestBuilder) with Glide: the url, uri or resource into the
 * request's view, with its placeholder, cross-fade, width, transform and listener. Requests may
 * come from any thread; the load starts on the main thread.
 */
public class ImageHelper {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void load(final ImageRequestBuilder b) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Object source = b.sourceKind == 1 ? b.imageUrl : b.sourceKind == 2 ? b.sourceUri : b.resId;
                RequestBuilder<Drawable> request = (b.target != null ? Glide.with(b.target) : Glide.with(context)).load(source);
                if (b.placeholderRes > 0) {
                    request = request.placeholder(b.placeholderRes);
                }
                if (b.crossFadeEnabled) {
                    request = request.transition(DrawableTransitionOptions.withCrossFade());
                }
                if (b.targetWidth > 0) {
                    request = request.override(b.targetWidth, Target.SIZE_ORIGINAL);
                }
                if (b.transformFactory != null) {
                    request = request.transform(b.transformFactory.createTransform(context));
                }
                if (b.requestListener != null) {
                    request = request.listener(b.requestListener);
                }
                if (b.target != null) {
                    request.into(b.target);
                }
            }
        });
    }
}
