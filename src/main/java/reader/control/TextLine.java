/*
 * Represents one laid-out row of blocks whose height is set by its tallest block. The row's
 * vertical extent is lineTop plus topInset, maxHeight, bottomSpacing and extraSpacing, and setTop
 * writes each block's y from these. A line built with a ProgressInfo stands for a custom block
 * instead of text. justify shifts blocks horizontally once, guarded by aligned, and
 * takeTrailingBlocks detaches a run of blocks from the line's end.
 */
package reader.control;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import reader.CharItem;
import reader.ProgressInfo;

public class TextLine {

    public ArrayList<CharItem> blocks;
    public float lineTop, maxHeight, topInset, bottomSpacing;
    public int lineType;
    public float lineHeight, extraSpacing;
    public ProgressInfo info;
    public boolean fixedHeight, aligned;

    public TextLine() {
        this(null);
    }

    public TextLine(ProgressInfo blockInfo) {
        blocks = new ArrayList<>();
        info = blockInfo;
    }

    public float getContentTop() {
        return lineTop + topInset;
    }

    public boolean isEmpty() {
        return blocks.isEmpty();
    }

    public float getDoubleLineHeight() {
        return lineHeight * 2;
    }

    /**
     * Checks the line's last block, not its first: true when that block is a break.
     */
    public boolean startsWithSelection() {
        CharItem block = getLastBlock();
        return block != null && block.isBreak();
    }

    public float getLineBottom() {
        return lineTop + topInset + maxHeight + bottomSpacing + extraSpacing;
    }

    /**
     * Mode 3 centers the blocks, mode 0 spreads the leftover width between them.
     */
    public void justify(int justifyMode) {
        if (aligned) {
            return;
        }

        int lineCount = blocks.size();
        // Lines with fewer than two blocks are left untouched and are not marked aligned.
        if (lineCount <= 1) {
            return;
        }

        CharItem lastBlock = getLastBlock();
        if (lastBlock == null) {
            return;
        }

        // leftover is the gap from the last block's right edge to the content right edge, and it
        // can be negative.
        float leftover = PageDrawer.getInstance().getContentRight() - lastBlock.getRight();

        if (justifyMode == 3) {
            for (CharItem block : blocks) {
                block.left += leftover / 2;
            }
        } else if (justifyMode == 0) {
            float spread = 0;
            // Only gaps smaller than two line heights are spread; for example, a leftover of 12
            // over 4 blocks adds 12 / 3 = 4 to each block's spacing.
            if (Math.abs(leftover) < getDoubleLineHeight()) {
                spread = leftover / (lineCount - 1);
            }

            float previous, current;
            previous = getFirstBlock().left;
            // Each block is placed at the previous block's advance end, so the added spacing
            // accumulates along the line.
            for (CharItem block : blocks) {
                block.left = previous;
                block.spacing += spread;
                current = block.getAdvanceEnd();
                previous = current;
            }
        }

        aligned = true;
    }

    public boolean hasInfo() {
        return info != null;
    }

    public void addBlock(CharItem item) {
        blocks.add(item);
        maxHeight = Math.max(item.height, maxHeight);
    }

    public float getDefaultLineHeight() {
        return PageDrawer.getInstance().getFontColor() * 2;
    }

    public CharItem getFirstBlock() {
        if (blocks.size() > 0) {
            return blocks.get(0);
        } else {
            return null;
        }
    }

    public String getText() {
        StringBuilder builder = new StringBuilder();
        for (CharItem item : blocks) {
            if (item.isVisible()) {
                item.appendTo(builder);
            }
        }
        return builder.toString();
    }

    public boolean containsPoint(int x, int y) {
        // Only y is tested; the range is half-open and includes the bottom and extra spacing.
        return y >= lineTop && y < getLineBottom();
    }

    public float getContentBottom() {
        return lineTop + topInset + maxHeight;
    }

    /**
     * Walks back over trailing blocks whose isNoLineStart is true, then removes that run together
     * with the block before it and returns them in line order. Example: in [a, b, c, d] where only
     * c and d cannot start a line, b, c and d are returned. Nothing is taken when the walk reaches
     * the first block.
     */
    public List<CharItem> takeTrailingBlocks() {
        List<CharItem> list = new ArrayList<>();
        if (!isEmpty()) {
            int index = blocks.size() - 1;

            while (index >= 0 && blocks.get(index).isNoLineStart()) {
                index--;
            }

            if (index > 0) {
                for (int i = blocks.size() - 1; i >= index; i--) {
                    list.add(blocks.get(i));
                    blocks.remove(i);
                }
            }
        }
        Collections.reverse(list);
        return list;
    }

    public void setup(CharItem firstBlock, int lineType, int[] plotOffsets, float lineHeight) {
        if (firstBlock != null) {
            addBlock(firstBlock);
        }

        this.lineType = lineType;

        topInset = plotOffsets[0];
        // The top inset is consumed: zeroing the caller's array means only the first line set up
        // with it receives the inset.
        if (plotOffsets[0] != 0) {
            plotOffsets[0] = 0;
        }
        bottomSpacing = plotOffsets[1];
        this.lineHeight = lineHeight;
    }

    public void init(int lineType, int[] plotOffsets, float lineHeight) {
        setup(null, lineType, plotOffsets, lineHeight);
    }

    public void setTop(float top) {
        lineTop = top;
        for (CharItem b : blocks) {
            float bottom = top + topInset;
            // Each block's top becomes the content bottom and its bottom field becomes top minus
            // height, so bottom holds the upper edge; both are truncated to short.
            b.top = (short) (bottom + maxHeight);
            b.bottom = (short) (b.top - b.height);
        }
    }

    public CharItem getLastBlock() {
        int size = blocks.size();
        if (size > 0) {
            return blocks.get(size - 1);
        } else {
            return null;
        }
    }


}
