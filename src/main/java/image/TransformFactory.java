/*
 * Supplies a Glide bitmap Transformation built from a given Context.
 */
package image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public interface TransformFactory {
    Transformation<Bitmap> createTransform(Context context);
}
