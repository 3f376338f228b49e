package recharge.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.CouponAdapter;

public class TopSpacingDecoration extends RecyclerView.ItemDecoration {

    public int topSpacing;

    public TopSpacingDecoration(int topSpacing) {
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(
            @NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state) {

        RecyclerView.Adapter adapter = parent.getAdapter();
        int itemPosition = parent.getChildAdapterPosition(view);
        // Only rows of a CouponAdapter that report isItemEnabled get the offset; rows of any other
        // adapter get no top offset from this decoration.
        if (adapter != null && adapter instanceof CouponAdapter && ((CouponAdapter) adapter).isItemEnabled(itemPosition)) {
            outRect.top = topSpacing;
        }
    }
}
