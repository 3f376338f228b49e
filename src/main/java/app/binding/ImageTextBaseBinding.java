/*
 * Abstract ViewDataBinding base that holds one image and four text views as public final fields
 * for a concrete binding to fill. The constructor passes obj, root and flag up, then assigns its
 * arguments in order, textView1 to firstText through textView4 to fourthText.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.dz.module.ui.widget.DzImageView;
import com.dz.module.ui.widget.DzTextView;

public abstract class ImageTextBaseBinding extends ViewDataBinding {

  @NonNull
  public final DzImageView icon;

  @NonNull
  public final DzTextView firstText;

  @NonNull
  public final DzTextView secondText;

  @NonNull
  public final DzTextView thirdText;

  @NonNull
  public final DzTextView fourthText;

  public ImageTextBaseBinding(Object obj, View root, int flag
          , DzImageView imageView
          , DzTextView textView1
          , DzTextView textView2
          , DzTextView textView3
          , DzTextView textView4
  ){
    super(obj, root, flag);

    this.icon = imageView;
    this.firstText = textView1;
    this.secondText = textView2;
    this.thirdText = textView3;
    this.fourthText = textView4;
  }
}
