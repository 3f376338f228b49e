/*
 * Abstract data-binding base for a layout with a constraint layout, an image, a recycler and three
 * texts; the constructor forwards only obj, root and flag to ViewDataBinding and keeps none of the
 * six view arguments.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dz.module.ui.view.recycler.DzRecyclerView;
import com.dz.module.ui.widget.DzConstraintLayout;
import com.dz.module.ui.widget.DzImageView;
import com.dz.module.ui.widget.DzTextView;

public abstract class ContentBaseBinding extends ViewDataBinding {

  public ContentBaseBinding(Object obj, View root, int flag
          , DzConstraintLayout layout
          , DzImageView imageView
          , DzRecyclerView recyclerView
          , DzTextView textView1
          , DzTextView textView2
          , DzTextView textView3
  ){
    super(obj, root, flag);
  }
}
