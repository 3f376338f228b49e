/*
 * Concrete binding for a single-root panel layout with a recycler, an image, a nested constraint
 * layout and three texts, and no bound variables. mapBindings fills 7 slots: slot 0 is the root
 * constraint layout kept here, and slots 1 to 6 are matched by id through viewIndexMap. These
 * slots are handed to ContentBaseBinding, and dirtyFlags tracks only whether a rebind is pending.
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

public class RecyclerPanelBinding extends ContentBaseBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIndexMap = new SparseIntArray();
    @NonNull
    public final DzConstraintLayout rootLayout;
    public long dirtyFlags = -1L;

    // layout view ids mapped to binding indices
    static {
        viewIndexMap.put(2131298320, 1);
        viewIndexMap.put(2131296569, 2);
        viewIndexMap.put(2131299121, 3);
        viewIndexMap.put(2131297278, 4);
        viewIndexMap.put(2131298911, 5);
        viewIndexMap.put(2131299146, 6);
    }

    public RecyclerPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 is the six mapped ids plus the root slot, so it has to grow if an index beyond 6
        // is added to viewIndexMap.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewIndexMap));
    }

    public RecyclerPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // For example, the view whose id was put with index 2 lands in bindings[2] and is passed
        // as the layout argument, while index 1 becomes the recycler and index 4 the image.
        super(bindingComponent, root, 0
                , (DzConstraintLayout) bindings[2]
                , (DzImageView) bindings[4]
                , (DzRecyclerView) bindings[1]
                , (DzTextView) bindings[5]
                , (DzTextView) bindings[3]
                , (DzTextView) bindings[6]
        );
        this.rootLayout = (DzConstraintLayout) bindings[0];
        // The root layout is read from slot 0 separately, because the base constructor receives
        // only the mapped child views.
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
        // Accepts every variable id and ignores the value, since executeBindings applies nothing.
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
