/*
 * Concrete binding for a layout with several root views, one image and four texts, and no bound
 * variables. Construction maps the views, hands them to the base class, clears their tags and
 * marks everything dirty. After that, dirtyFlags moves from 1 to 0 when executeBindings runs, and
 * hasPendingBindings reports only that state.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dz.module.ui.widget.DzImageView;
import com.dz.module.ui.widget.DzTextView;

public class ImageTextBinding extends ImageTextBaseBinding {

  @Nullable
  public static final IncludedLayouts includedLayouts = null;

  @Nullable
  public static final SparseIntArray viewIndexMap = null;

  public long dirtyFlags = -1L;

  public ImageTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
    // With viewIndexMap null, mapBindings fills the 5 slots from view tags alone, not from ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIndexMap));
  }

  public ImageTextBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root, @NonNull Object[] bindings) {
    // Slots reach the parameters out of index order: bindings[0] is the icon, bindings[3] becomes
    // firstText and bindings[1] secondText, and only root[0] is passed as the base root.
    super(bindingComponent, root[0], 0,
            (DzImageView) bindings[0], (DzTextView) bindings[3],
            (DzTextView) bindings[1], (DzTextView) bindings[2],
            (DzTextView) bindings[4]
    );
    icon.setTag(null);
    firstText.setTag(null);
    secondText.setTag(null);
    thirdText.setTag(null);
    fourthText.setTag(null);
    // Records this binding on every root view so it can be looked up from them later.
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
