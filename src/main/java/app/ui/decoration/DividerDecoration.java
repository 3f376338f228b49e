package app.ui.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.DensityUtils;

/**
 * A thin line under each row of a grid of spanCount columns (none under the last row).
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int height;
    public Paint paint = new Paint();

    public DividerDecoration(Context context, int spanCount) {
        this.spanCount = Math.max(1, spanCount);
        height = Math.max(1, DensityUtils.dpToPx(context, 1) / 2);
        paint.setColor(Color.parseColor("#EEEEEE"));
    }

    public final boolean isLastRow(int position, int count) {
        return position >= count - ((count - 1) % spanCount + 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && !isLastRow(position, state.getItemCount())) {
            outRect.bottom = height;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && !isLastRow(position, state.getItemCount())) {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
            }
        }
    }
}
