// Renamed copy of vlayout's GridLayoutHelper: the renamed setters hand on to the real ones.
package layout;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

public class GridConfig extends GridLayoutHelper implements LayoutConfig {

    public GridConfig(int spanCount) {
        super(spanCount);
    }

    public void setHorizontalSpacing(int gap) {
        setHGap(gap);
    }

    public void setHorizontalGap(int gap) {
        setHGap(gap);
    }

    public void setRadius(int gap) {
        setHGap(gap);
    }

    public void setVerticalSpacing(int gap) {
        setVGap(gap);
    }

    public void setVerticalGap(int gap) {
        setVGap(gap);
    }

    public void setSpacing(int gap) {
        setVGap(gap);
    }

    public void setEnabled(boolean autoExpand) {
        setAutoExpand(autoExpand);
    }

    public void setScrollEnabled(boolean autoExpand) {
        setAutoExpand(autoExpand);
    }

    public void setIncludeEdge(boolean autoExpand) {
        setAutoExpand(autoExpand);
    }

    public void setEdgeSpacing(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    public void setMargins(int left, int top, int right, int bottom) {
        setMargin(left, top, right, bottom);
    }
}
