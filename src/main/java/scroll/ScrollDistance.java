/*
 * Measures how far a ScrollView, ListView or RecyclerView is scrolled from its top, or how much is
 * left to scroll to its bottom. It returns 0 for unsupported views, empty lists or a missing
 * adapter. For both list types, rows that are off screen are estimated by giving each one the
 * height of the first or last visible child.
 */
package scroll;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollDistance {
    public ScrollDistance() {
    }

    /**
     * Returns how far the view is scrolled from its top when {@code top} is true,
     * otherwise the estimated distance still left to scroll to its bottom.
     */
    public int getScrollOffset(View view, boolean top) {
        if (view == null) {
            return 0;
        }
        if (view instanceof ScrollView) {
            // The bottom case subtracts the viewport's bottom edge from the content child's
            // bottom. For example, 2000 - (800 + 500) = 700.
            return top ? view.getScrollY() : ((ScrollView) view).getChildAt(0).getBottom() - (view.getHeight() + view.getScrollY());
        }
        if (view instanceof ListView) {
            ListView listView = (ListView) view;
            if (listView.getChildCount() > 0) {
                if (listView.getAdapter() == null)
                    return 0;
                if (top) {
                    View topView = listView.getChildAt(0);
                    // For example, first visible position 5, row height 100 and top -30 give 530.
                    return listView.getFirstVisiblePosition() * topView.getHeight() - topView.getTop();
                } else {
                    View bottomView = listView.getChildAt(listView.getChildCount() - 1);
                    // For example, a last child bottom of 850, height 800, 20 items and last
                    // visible position 15 give 50 + 4 × 100 = 450.
                    return bottomView.getBottom() - listView.getHeight() + (listView.getAdapter().getCount() - listView.getLastVisiblePosition() - 1) * bottomView.getHeight();
                }

            }
        }
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            if (recyclerView.getChildCount() > 0) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (recyclerView.getAdapter() == null)
                    return 0;
                if (top) {
                    View topView = recyclerView.getChildAt(0);
                    // Decorated sizes are used so that item decorations count toward each row's
                    // height.
                    return layoutManager.getDecoratedMeasuredHeight(topView) * recyclerView.getChildLayoutPosition(topView) - layoutManager.getDecoratedTop(topView);
                } else {
                    View bottomView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                    return layoutManager.getDecoratedBottom(bottomView) - recyclerView.getHeight() + layoutManager.getDecoratedMeasuredHeight(bottomView) * (recyclerView.getAdapter().getItemCount() - recyclerView.getChildLayoutPosition(bottomView) - 1);
                }

            }
        }
        // Reached for unsupported view types and for lists with no attached children.
        return 0;
    }
}
