/*
 * Gathers the settings of one image load into public fields through chained setters that each
 * return the same builder. of() binds the target ImageView and sets loadType 2; url, uri and
 * resource record a source and set sourceKind to 1, 2 or 4; fromActivity and fromContext set
 * sourceType to 1 or 3. Nothing is loaded here: the fields and getters are read by whatever
 * performs the request.
 */
package image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.RequestListener;

import java.io.File;

public class ImageRequestBuilder {
    
    public String imageUrl;
    public boolean crossFadeEnabled = false;
    public int resId;
    public Uri sourceUri;

    public int placeholderRes;
    public Drawable placeholderDrawable;

    public RequestListener requestListener;
    public TransformFactory transformFactory;

    /**
     * 2 after of(); loadType() may overwrite it with any value, unchecked.
     */
    public int loadType;
    public int sourceType;
    
    /**
     * Says which of imageUrl, sourceUri or resId is the source; the last of url, uri or resource
     * called wins, and the fields the others set keep their old values.
     */
    public int sourceKind;
    public ImageView target;
    public Context context;

    public int targetWidth;

    public File cacheFile;

    public Fragment fragment;
    public FragmentActivity activity;
    
    public static ImageRequestBuilder of(ImageView imageView) {
        ImageRequestBuilder builder = new ImageRequestBuilder();
        builder.target = imageView;
        builder.loadType = 2;
        return builder;
    }
    
    public ImageRequestBuilder placeholder(int placeholderRes) {
        this.placeholderRes = placeholderRes;
        return this;
    }
    
    public ImageRequestBuilder crossFade(boolean enabled) {
        this.crossFadeEnabled = enabled;
        return this;
    }
    
    public ImageRequestBuilder url(String url) {
        this.sourceKind = 1;
        this.imageUrl = url;
        return this;
    }
    
    public ImageRequestBuilder resource(@DrawableRes int resId) {
        this.sourceKind = 4;
        this.resId = resId;
        return this;
    }

    public ImageRequestBuilder fromContext(Context context) {
        // sourceType and the context or activity field are set together; calling both fromContext
        // and fromActivity leaves both objects stored, with sourceType from the later call.
        this.sourceType = 3;
        this.context = context;
        return this;
    }

    public ImageRequestBuilder fromActivity(FragmentActivity activity) {
        this.sourceType = 1;
        this.activity = activity;
        return this;
    }

    public int getSourceType() {
        return sourceType;
    }

    public boolean isCrossFadeEnabled() {
        return crossFadeEnabled;
    }

    // 图片加载监听器
    public ImageRequestBuilder listener(RequestListener listener) {
        this.requestListener = listener;
        return this;
    }
    
    public ImageRequestBuilder uri(Uri uri) {
        this.sourceKind = 2;
        this.sourceUri = uri;
        return this;
    }
    
    public ImageRequestBuilder width(int width) {
        this.targetWidth = width;
        return this;
    }
    
    public ImageRequestBuilder loadType(int loadType) {
        this.loadType = loadType;
        return this;
    }
    
    public int getSourceKind() {
        return sourceKind;
    }
    
    public int getLoadType() {
        return loadType;
    }

}
