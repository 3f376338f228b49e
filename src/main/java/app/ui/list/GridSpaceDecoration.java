/*
 * Adds pixel spacing around RecyclerView grid items, converted from 10, 15 and 20 dp in the
 * constructor. Adapter positions 0 and 1 get the medium top gap and all others the large one;
 * items whose position divides evenly by spanCount get a medium left and small right gap, the rest
 * the mirror. No bottom gap is set.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.DensityUtils;

/**
 * 网格列表条目间距：首行上间距为中间距，其余行上间距为大间距
 */
public class GridSpaceDecoration extends RecyclerView.ItemDecoration {
    /**
     * Divisor for the column index, so it must not be zero.
     */
    public int spanCount;

    /** 小间距 */
    public int smallSpace = 0;
    /** 中间距 */
    public int mediumSpace = 0;
    /** 大间距 */
    public int largeSpace = 0;

    /**
     * GridSpaceDecoration
     *
     * @param context   Context
     * @param spanCount int
     */
    public GridSpaceDecoration(Context context, int spanCount) {
        this.spanCount = spanCount;
        smallSpace = DensityUtils.dpToPx(context, 10);
        mediumSpace = DensityUtils.dpToPx(context, 15);
        largeSpace = DensityUtils.dpToPx(context, 20);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With spanCount 2, position 4 gives column 0, so left is 15 dp, top 20 dp and right 10
        // dp; position 5 gives column 1 and the mirrored sides.
        int children = parent.getChildAdapterPosition(view);
        int column = children % spanCount;
        if (children == 0) {
            outRect.left = mediumSpace;
            outRect.top = mediumSpace;
            outRect.right = smallSpace;
        } else if (children == 1) {
            outRect.left = smallSpace;
            outRect.top = mediumSpace;
            outRect.right = mediumSpace;
        } else if (column == 0) {
            outRect.left = mediumSpace;
            outRect.top = largeSpace;
            outRect.right = smallSpace;
        } else {
            outRect.left = smallSpace;
            outRect.top = largeSpace;
            outRect.right = mediumSpace;
        }
    }
}
