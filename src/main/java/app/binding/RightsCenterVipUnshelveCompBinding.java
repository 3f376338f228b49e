package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of rights_center_vip_unshelve_comp: its roots alone.
 */
public class RightsCenterVipUnshelveCompBinding extends RootBinding {

    public RightsCenterVipUnshelveCompBinding(DataBindingComponent bindingComponent, View[] root) {
        super(bindingComponent, root[0]);
        root[0].setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
