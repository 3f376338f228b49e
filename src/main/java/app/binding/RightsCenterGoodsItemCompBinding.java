package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dz.module.ui.widget.DzConstraintLayout;
import com.dz.module.ui.widget.DzLinearLayout;
import com.dz.module.ui.widget.DzTextView;
import com.melroro.R;

/**
 * Binding of rights_center_goods_item_comp: one goods tile of the rights centre (price, discount, deadline).
 */
public class RightsCenterGoodsItemCompBinding extends RootBinding {
    public static final SparseIntArray viewIndexMap = new SparseIntArray();
    public final DzConstraintLayout itemWidget;
    public final DzLinearLayout contentLayout;
    public final DzTextView tvDiscount;
    public final DzTextView tvDeadline;
    public final DzTextView tvOriginalCost;
    public final DzTextView tvPrice;
    public final DzTextView tvPriceDes;
    public final DzTextView tvPriceUnit;

    static {
        viewIndexMap.put(R.id.item_widget, 1);
        viewIndexMap.put(R.id.content_layout, 2);
        viewIndexMap.put(R.id.tv_discount, 3);
        viewIndexMap.put(R.id.tv_deadline, 4);
        viewIndexMap.put(R.id.tv_original_cost, 5);
        viewIndexMap.put(R.id.tv_price, 6);
        viewIndexMap.put(R.id.tv_price_des, 7);
        viewIndexMap.put(R.id.tv_price_unit, 8);
    }

    public RightsCenterGoodsItemCompBinding(DataBindingComponent bindingComponent, View[] root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, viewIndexMap));
    }

    public RightsCenterGoodsItemCompBinding(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        super(bindingComponent, root[0]);
        itemWidget = (DzConstraintLayout) bindings[1];
        contentLayout = (DzLinearLayout) bindings[2];
        tvDiscount = (DzTextView) bindings[3];
        tvDeadline = (DzTextView) bindings[4];
        tvOriginalCost = (DzTextView) bindings[5];
        tvPrice = (DzTextView) bindings[6];
        tvPriceDes = (DzTextView) bindings[7];
        tvPriceUnit = (DzTextView) bindings[8];
        root[0].setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
