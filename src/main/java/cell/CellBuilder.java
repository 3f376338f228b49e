package cell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.functions.bonus.ui.cell.BonusItemView;
import com.tormedex.functions.coupon.cell.CouponItemView;
import com.tormedex.view.common.recycler.SRecyclerViewAdapter;

/**
 * A list cell built from its view class and its item; a coupon or bonus cell's view reports its actions to the
 * presenter the cell was given.
 */
public class CellBuilder extends SRecyclerViewAdapter.Cell {
    public Object presenter;

    public static CellBuilder create() {
        return new CellBuilder();
    }

    public CellBuilder setPresenter(Object presenter) {
        this.presenter = presenter;
        return this;
    }

    public CellBuilder setCellClass(Class<? extends adapter.Binder> cls) {
        setViewClass(cls);
        return this;
    }

    @Override
    public View createViewFromClass(ViewGroup parent, Class cls) {
        return null;
    }

    @Override
    public void bindView(SRecyclerViewAdapter.CellViewHolder holder, View view, int position, Context context, Object data) {
        if (view instanceof CouponItemView && presenter instanceof CouponItemView.CouponActionListener) {
            ((CouponItemView) view).setActionListener((CouponItemView.CouponActionListener) presenter);
        } else if (view instanceof BonusItemView && presenter instanceof BonusItemView.BonusActionListener) {
            ((BonusItemView) view).setActionListener((BonusItemView.BonusActionListener) presenter);
        }
        super.bindView(holder, view, position, context, data);
    }
}
