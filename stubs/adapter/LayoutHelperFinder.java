// Copy of vlayout's LayoutHelperFinder with public members: the library's own setLayouts is package-private, so
// ScrollRangeIndex (outside com.alibaba.android.vlayout) cannot extend it. Finds the section layout at a position.
package adapter;

import com.alibaba.android.vlayout.LayoutHelper;

import java.util.List;

public abstract class LayoutHelperFinder {

    public abstract void setItems(List<LayoutHelper> items);

    public abstract LayoutHelper findItemAt(int position);

    public abstract List<LayoutHelper> getItems();

    public abstract List<LayoutHelper> getReversedItems();
}
