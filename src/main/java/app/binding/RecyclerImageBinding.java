/*
 * Concrete binding for a multi-root layout that resolves a root constraint layout plus a recycler,
 * an image and two texts, and declares no bound variables. Views are found by mapBindings through
 * viewIndexMap and passed to the superclass constructor, and the root layout is kept here.
 * dirtyFlags starts at -1, invalidateAll sets it to 1, and executeBindings clears it.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dz.module.ui.view.recycler.DzRecyclerView;
import com.dz.module.ui.widget.DzConstraintLayout;
import com.dz.module.ui.widget.DzImageView;
import com.dz.module.ui.widget.DzTextView;

public class RecyclerImageBinding extends RecyclerRowBaseBinding {
  @Nullable
  public static final IncludedLayouts includedLayouts = null;
  @Nullable
  public static final SparseIntArray viewIndexMap = new SparseIntArray();
  @NonNull
  public final DzConstraintLayout rootLayout;
  public long dirtyFlags = -1L;
  
  // layout view ids mapped to binding indices
  static {
    // Each put maps a layout view id to a slot in the bindings array; slot 0 is read as the root
    // layout, so these indices run from 1 to 4.
    viewIndexMap.put(2131299255, 1);
    viewIndexMap.put(2131297344, 2);
    viewIndexMap.put(2131296739, 3);
    viewIndexMap.put(2131298909, 4);
  }
  
  public RecyclerImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIndexMap));
  }
  
  public RecyclerImageBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root, @NonNull Object[] bindings) {
    // Slots are passed out of index order: bindings[3] is the recycler and bindings[2] the image,
    // then bindings[4] comes before bindings[1].
    super(bindingComponent, root[0], 0
            , (DzRecyclerView) bindings[3]
            , (DzImageView) bindings[2]
            , (DzTextView) bindings[4]
            , (DzTextView) bindings[1]
    );
    this.rootLayout = (DzConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // setRootTag records this binding on the root views, and invalidateAll then requests the first
    // rebind.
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
    // Returns true for any variable id without storing the value, because executeBindings has
    // nothing to apply.
    boolean variableSet = true;
    return variableSet;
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
