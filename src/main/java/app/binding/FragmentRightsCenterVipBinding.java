package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding of the layout of the same name: the page root alone.
 */
public class FragmentRightsCenterVipBinding extends RootBinding {

    public FragmentRightsCenterVipBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
