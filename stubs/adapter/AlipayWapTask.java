// Renamed copy of vlayout's LayoutHelperFinder (whose own members are package-private): finds the section layout at a position.
package adapter;

import java.util.List;

public abstract class AlipayWapTask {

    public abstract void setItems(List<ItemDecoration> items);

    public abstract ItemDecoration findItemAt(int position);

    public abstract List<ItemDecoration> getItems();

    public abstract List<ItemDecoration> getReversedItems();
}
