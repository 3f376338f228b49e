package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melroro.R;
import com.dz.module.ui.widget.DzTextView;
import binding.PayTypeTitleBinding;

/**
 * Binding of rights_center_pay_type_title_comp: holds view references only. There are no variables, so a rebind only
 * clears the flag.
 */
public class RightsCenterPayTypeTitleCompBinding extends PayTypeTitleBinding {
  @Nullable
  public static final IncludedLayouts includedLayouts = null;
  @Nullable
  public static final SparseIntArray viewIndexMap = new SparseIntArray();
  @NonNull
  public final ViewGroup rootLayout;
  public long dirtyFlags = -1L;

  static {
    viewIndexMap.put(R.id.title_text, 1);
  }

  public RightsCenterPayTypeTitleCompBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, viewIndexMap));
  }

  public RightsCenterPayTypeTitleCompBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root, @NonNull Object[] bindings) {
    super(bindingComponent, root[0], 0
            , (DzTextView) bindings[1]
    );
    this.rootLayout = (ViewGroup) bindings[0];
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
