// Renamed copy of vlayout's BaseLayoutHelper margin setter.
package layout;

public interface BaseLayoutConfig extends adapter.ItemDecoration {

    void setMargin(int left, int top, int right, int bottom);

    default void setOffsets(int left, int top, int right, int bottom) {
        setMargin(left, top, right, bottom);
    }
}
