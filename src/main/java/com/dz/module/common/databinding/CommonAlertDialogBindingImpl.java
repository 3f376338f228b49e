/*
 * Concrete binding for common_alert_dialog that maps the layout's views into the five inherited
 * fields and tracks whether a rebind is pending. The layout has no binding variables or observed
 * fields. The dirty flag therefore only switches between being set by invalidateAll() and being
 * cleared by executeBindings().
 */
package com.dz.module.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melroro.R;
import com.dz.module.ui.widget.DzButton;
import com.dz.module.ui.widget.DzLinearLayout;
import com.dz.module.ui.widget.DzTextView;

public class CommonAlertDialogBindingImpl extends CommonAlertDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Maps each view id to its slot in the array that mapBindings fills; slot 0 is the root,
        // which needs no entry.
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.tv_content, 2);
        sViewsWithIds.put(R.id.btn_left, 3);
        sViewsWithIds.put(R.id.btn_right, 4);
    }

    private long mDirtyFlags = -1L;
    public CommonAlertDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CommonAlertDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are unpacked by position: 3 and 4 are the buttons, 0 is the root, 2 is the content
        // text and 1 is the title.
        super(bindingComponent, root, 0
            , (DzButton) bindings[3]
            , (DzButton) bindings[4]
            , (DzLinearLayout) bindings[0]
            , (DzTextView) bindings[2]
            , (DzTextView) bindings[1]
            );
        // Clears the layout tag on the root, then records this binding on the root view.
        this.llRoot.setTag(null);
        setRootTag(root);
        // Leaves mDirtyFlags at 1, so hasPendingBindings() returns true until executeBindings()
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variable id without storing anything.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
