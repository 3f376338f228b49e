/*
 * Abstract base that holds the views of a row inside a constraint layout: a leading image, a badge
 * image, a divider, and title and subtitle texts. Its constructor forwards obj, root and flag to
 * ViewDataBinding and stores each of the six views under the field of the same name, so a subclass
 * must pass them in the declared parameter order.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.dz.module.ui.widget.DzConstraintLayout;
import com.dz.module.ui.widget.DzImageView;
import com.dz.module.ui.widget.DzTextView;
import com.dz.module.ui.widget.DzView;

public abstract class ImageTextPairBaseBinding extends ViewDataBinding {

  @NonNull
  public final DzConstraintLayout rootLayout;

  @NonNull
  public final DzImageView leadingImage;

  @NonNull
  public final DzImageView badgeImage;

  @NonNull
  public final DzView divider;

  @NonNull
  public final DzTextView titleText;

  @NonNull
  public final DzTextView subtitleText;

  public ImageTextPairBaseBinding(Object obj, View root, int flag
          , DzConstraintLayout rootLayout
          , DzImageView leadingImage
          , DzImageView badgeImage
          , DzView divider
          , DzTextView titleText
          , DzTextView subtitleText
  ){
    super(obj, root, flag);

    this.rootLayout = rootLayout;
    this.leadingImage = leadingImage;
    this.badgeImage = badgeImage;
    this.divider = divider;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
