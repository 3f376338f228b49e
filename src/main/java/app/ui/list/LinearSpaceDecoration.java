/*
 * Gives every RecyclerView item the same fixed pixel gaps on all four sides.
 */
package app.ui.list;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView间距
 */
public class LinearSpaceDecoration extends RecyclerView.ItemDecoration {
    public int horizontalSpace;//水平间距
    public int verticalSpace;//竖直间距

    /**
     * LinearSpaceDecoration
     *
     * @param horizontalSpace int
     * @param verticalSpace   int
     */
    public LinearSpaceDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // Each item gets the value on both facing sides, so neighbours end up twice apart;
        // verticalSpace 8 gives a 16-pixel gap between rows.
        outRect.right = horizontalSpace;
        outRect.top = verticalSpace;
        outRect.left = horizontalSpace;
        outRect.bottom = verticalSpace;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
