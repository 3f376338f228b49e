/*
 * Concrete binding for a layout with a user info component, a default view, two frame layouts, an
 * image, a tab layout, a view and a scrollable view pager under a root constraint layout.
 * mapBindings gathers 9 slots through viewIndexMap; slot 0 is kept here as rootLayout, and slots 1
 * to 8 are passed to UserTabsBaseBinding. No variables are bound, so dirtyFlags only records
 * whether a rebind is pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dz.module.ui.view.CustomScrollViewPager;
import com.dz.module.ui.widget.DzConstraintLayout;
import com.dz.module.ui.widget.DzFrameLayout;
import com.dz.module.ui.widget.DzImageView;
import com.dz.module.ui.widget.DzView;
import com.tormedex.functions.rights.ui.components.UserInfoComp;
import com.tormedex.view.DianzhongDefaultView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class UserCenterBinding extends UserTabsBaseBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray viewIndexMap = new SparseIntArray();
    @NonNull
    public final DzConstraintLayout rootLayout;
    public long dirtyFlags = -1L;

    // layout view ids mapped to binding indices
    static {
        // Eight ids fill slots 1 to 8, and slot 0 is taken by the root, which is why mapBindings
        // is asked for 9.
        viewIndexMap.put(2131297262, 1);
        viewIndexMap.put(2131296644, 2);
        viewIndexMap.put(2131297653, 3);
        viewIndexMap.put(2131298300, 4);
        viewIndexMap.put(2131299405, 5);
        viewIndexMap.put(2131299446, 6);
        viewIndexMap.put(2131296696, 7);
        viewIndexMap.put(2131296843, 8);
    }

    public UserCenterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includedLayouts, viewIndexMap));
    }

    public UserCenterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Arguments follow the base constructor order, not slot order: bindings[2] is the user
        // info, bindings[7] the default view, bindings[8] the image frame and bindings[1] the
        // image, while bindings[3] and bindings[5] reach parameters the base does not store.
        super(bindingComponent, root, 0
                , (UserInfoComp) bindings[2]
                , (DianzhongDefaultView) bindings[7]
                , (DzFrameLayout) bindings[8]
                , (DzImageView) bindings[1]
                , (DzFrameLayout) bindings[3]
                , (SmartTabLayout) bindings[4]
                , (DzView) bindings[5]
                , (CustomScrollViewPager) bindings[6]
        );
        this.rootLayout = (DzConstraintLayout) bindings[0];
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
        // Reports success for any variable id without keeping the value, since executeBindings
        // only clears dirtyFlags.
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
