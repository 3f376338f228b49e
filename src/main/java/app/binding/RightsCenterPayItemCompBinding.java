package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melroro.R;
import com.dz.module.ui.widget.DzConstraintLayout;
import com.dz.module.ui.widget.DzImageView;
import com.dz.module.ui.widget.DzTextView;
import com.dz.module.ui.widget.DzView;

/**
 * Binding of rights_center_pay_item_comp: holds view references only. There are no variables, so a rebind only
 * clears the flag.
 */
public class RightsCenterPayItemCompBinding extends ImageTextPairBaseBinding {
  @Nullable
  public static final IncludedLayouts includedLayouts = null;
  @Nullable
  public static final SparseIntArray viewIndexMap = new SparseIntArray();
  public long dirtyFlags = -1L;

  static {
    viewIndexMap.put(R.id.leading_image, 1);
    viewIndexMap.put(R.id.badge_image, 2);
    viewIndexMap.put(R.id.divider, 3);
    viewIndexMap.put(R.id.title_text, 4);
    viewIndexMap.put(R.id.subtitle_text, 5);
  }

  public RightsCenterPayItemCompBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIndexMap));
  }

  public RightsCenterPayItemCompBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root, @NonNull Object[] bindings) {
    super(bindingComponent, root[0], 0
            , (DzConstraintLayout) bindings[0]
            , (DzImageView) bindings[1]
            , (DzImageView) bindings[2]
            , (DzView) bindings[3]
            , (DzTextView) bindings[4]
            , (DzTextView) bindings[5]
    );
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0;
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
