// Renamed copy of a one-column vlayout GridLayoutHelper, the sections' single-row layout.
package layout;

public class GridLayoutParams extends GridConfig {

    public GridLayoutParams() {
        super(1);
    }
}
