// Renamed copy of vlayout's LayoutHelper as a section names it; every one is a layout.GridConfig.
package adapter;

public interface ItemDecoration extends SectionLayout {

    com.alibaba.android.vlayout.Range<Integer> getRange();
}
