/*
 * Shows one banner image and, under theme style 1, turns what it draws into a palette colour. The
 * image is loaded through ImageLoader2 with a Glide listener. When the load succeeds and the
 * owning BaseView reports active, a snapshot of the view is posted to run later. That snapshot is
 * drawn into a bitmap, and PaletteCache extracts colours from it on a TaskRunner task. The view
 * tag holds the latest URL, so a callback from a replaced load is ignored. setBn3UI has to be
 * called before a load finishes, or no colour is extracted.
 */
package com.tormedex.view.store;

import app.comic.select.BaseView;
import app.core.ImageLoader2;
import app.core.PaletteCache;
import app.core.ThemeStyles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tormedex.R;
import com.tormedex.view.AdapterImageView;

import app.http.TaskRunner;

public class Bn3ItemView extends BnItemView {

    public Context context;
    /**
     * Owning banner view set through setBn3UI; while it is null the load listener skips palette
     * work.
     */
    public BaseView bn3UI;
    public AdapterImageView imageView;

    public Bn3ItemView(Context context) {
        this(context, null);
    }

    public Bn3ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public final void initView() {
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // Passing this as the root attaches the inflated layout to this view, so the image view is
        // found inside it.
        View view_bn3_item = LayoutInflater.from(context).inflate(R.layout.view_bn3_item, this);
        imageView = view_bn3_item.findViewById(R.id.imageview);
    }

    @Override
    public void loadImage(String imageUrl) {
        // The base implementation is empty; an empty URL returns before the tag is changed or any
        // request is made.
        super.loadImage(imageUrl);
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // Records the most recent URL so saveBitmapToCache can tell whether a finished load still
        // matches what this view shows.
        setTag(imageUrl);
        // The listener keeps both this view and the URL it was started for, so the later check
        // compares against that exact URL.
        ImageLoader2.getInstance().loadUrlWithListener(context, imageView,
                imageUrl, -10, new ImageLoadListener(this, imageUrl));
    }

    @Override
    public void setBn3UI(BaseView baseView) {
        super.setBn3UI(baseView);
        bn3UI = baseView;
    }

    /**
     * Draws this view into a bitmap and hands it to the palette cache when nothing is cached for the url yet.
     */
    public final void saveBitmapToCache(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // If the view was rebound to another URL since the load began, the tag no longer matches
        // and nothing is captured.
        if (!TextUtils.equals((String) getTag(), url)) {
            return;
        }
        String bitmapKey = PaletteCache.getInstance(context).buildKey(url, 0, 0);
        // A bitmap is only drawn when PaletteCache has no palette under this URL's key, so
        // repeated loads of one image do the work once.
        if (PaletteCache.getInstance(context).getPalette(bitmapKey) == null) {
            final Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Drawing happens on the caller's thread, which is the main thread when reached
            // through the posted runnable. Only the finished bitmap is handed to the background
            // task.
            draw(canvas);
            TaskRunner.execute(new Runnable() {

                @Override
                public void run() {
                    PaletteCache.getInstance(context).extractPalette(url, bitmap);
                }
            });
        }
    }

    /**
     * Static nested class that holds the item view and the URL explicitly.
     */
    private static class ImageLoadListener implements RequestListener<BitmapDrawable> {

        private final Bn3ItemView itemView;

        private final String url;

        ImageLoadListener(Bn3ItemView itemView, String url) {
            this.itemView = itemView;
            this.url = url;
        }

        @Override
        public boolean onResourceReady(BitmapDrawable resource,
                                       Object model, Target<BitmapDrawable> target, DataSource dataSource, boolean isFirstResource) {
            // Palette work needs all three: an owner set, theme style 1, and the owner reporting
            // active.
            if (itemView.bn3UI != null && ThemeStyles.isStyle1() && itemView.bn3UI.isActive()) {
                // Posting defers the snapshot until after this callback returns. Returning false
                // lets Glide place the image into its target as usual.
                itemView.post(new RedrawRunnable(this));
            }
            return false;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<BitmapDrawable> target, boolean isFirstResource) {
            // A failed load triggers no palette work, and returning false leaves Glide's own
            // failure handling in place.
            return false;
        }

        private static class RedrawRunnable implements Runnable {

            private final ImageLoadListener listener;

            RedrawRunnable(ImageLoadListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                listener.itemView.saveBitmapToCache(listener.url);
            }
        }
    }

}
