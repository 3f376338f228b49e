package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dz.module.ui.view.recycler.DzRecyclerView;
import com.dz.module.ui.widget.DzImageView;
import com.dz.module.ui.widget.DzTextView;
import com.melroro.R;

/**
 * Binding of comp_rights_center_open_rights: the goods list, the agree check and the pay and protocol texts.
 */
public class CompRightsCenterOpenRightsBinding extends RecyclerBaseBinding {
    public static final SparseIntArray viewIndexMap = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        viewIndexMap.put(R.id.icon_image, 1);
        viewIndexMap.put(R.id.recycler_view, 2);
        viewIndexMap.put(R.id.first_text, 3);
        viewIndexMap.put(R.id.second_text, 4);
        viewIndexMap.put(R.id.third_text, 5);
    }

    public CompRightsCenterOpenRightsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIndexMap));
    }

    public CompRightsCenterOpenRightsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, null, (DzImageView) bindings[1], (DzRecyclerView) bindings[2], null,
                (DzTextView) bindings[3], (DzTextView) bindings[4], (DzTextView) bindings[5]);
        root.setTag(null);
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
