package reader.control;

import android.graphics.Canvas;
import android.graphics.Paint;

import reader.CharItem;

/**
 * A selection handle: a round knob on a thin stem, under the start block's left edge or the end
 * block's right edge. Its touch area is the knob's square, width wide.
 */
public class HandleView {

    public final int padding;
    public final int width;
    public final boolean start;
    public CharItem block;

    public HandleView(int padding, int width, boolean start) {
        this.padding = padding;
        this.width = width;
        this.start = start;
    }

    public CharItem getBlock() {
        return block;
    }

    public void setBlock(CharItem block) {
        this.block = block;
    }

    /** The x of the stem: the start block's left or the end block's advance end. */
    public float getX() {
        return start ? block.left : block.getAdvanceEnd();
    }

    public boolean contains(int x, int y) {
        if (block == null) {
            return false;
        }
        // block.top is the block's lower edge; the knob hangs below it
        float cx = getX();
        return x >= cx - width / 2f && x <= cx + width / 2f && y >= block.bottom && y <= block.top + width;
    }

    public void draw(Canvas canvas, Paint paint) {
        if (block == null) {
            return;
        }
        float cx = getX();
        float radius = width / 4f;
        canvas.drawRect(cx - padding, block.bottom, cx + padding, block.top + radius, paint);
        canvas.drawCircle(cx, block.top + radius, radius, paint);
    }
}
