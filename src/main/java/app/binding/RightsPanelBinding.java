/*
 * Concrete binding for a single-root panel with a rights component, an icon, a title and a
 * description, holding no bound variables. mapBindings collects 5 slots using viewIndexMap: slot 0
 * becomes the root constraint layout kept here, and slots 1 to 4 go to RightsBaseBinding.
 * invalidateAll and executeBindings only flip dirtyFlags between 1 and 0 around a rebind request.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dz.module.ui.widget.DzConstraintLayout;
import com.dz.module.ui.widget.DzImageView;
import com.dz.module.ui.widget.DzTextView;
import com.tormedex.functions.rights.ui.components.RightsComp;

public class RightsPanelBinding extends RightsBaseBinding {
  @Nullable
  public static final IncludedLayouts includedLayouts = null;
  @Nullable
  public static final SparseIntArray viewIndexMap = new SparseIntArray();
  @NonNull
  public final DzConstraintLayout rootLayout;
  public long dirtyFlags = -1L;
  
  // layout view ids mapped to binding indices
  static {
    // These slot numbers decide the casts in the constructor, so changing an index here means
    // changing the matching bindings[] read.
    viewIndexMap.put(2131296643, 1);
    viewIndexMap.put(2131297303, 2);
    viewIndexMap.put(2131299251, 3);
    viewIndexMap.put(2131298909, 4);
  }
  
  public RightsPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewIndexMap));
  }
  
  public RightsPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
    // The title comes from bindings[4] and the description from bindings[3], the reverse of their
    // index order.
    super(bindingComponent, root, 0
            , (RightsComp) bindings[1]
            , (DzImageView) bindings[2]
            , (DzTextView) bindings[4]
            , (DzTextView) bindings[3]
    );
    this.rootLayout = (DzConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    // setRootTag records this binding on root so it can be looked up from the view; invalidateAll
    // then marks the binding dirty and requests the first rebind.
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
    // Reports success for any id without keeping the value; onFieldChange likewise reports no
    // change.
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
