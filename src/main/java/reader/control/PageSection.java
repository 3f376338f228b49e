/*
 * Models one page area whose lines are stacked top-down inside bounds, with currentY marking the
 * next free y; append refuses a line that would cross bounds.bottom. Lines carrying a ProgressInfo
 * are custom blocks (chapter top, chapter end, tail) placed by the layout methods. Only the other
 * lines feed the visible blocks, the page text and the start and end offsets, and the offsets are
 * cached after the first read. alignLines then distributes the leftover height once, guarded by
 * laidOut.
 */
package reader.control;

import android.graphics.RectF;

import com.tormedex.reader.model.DzFile;

import listener.LayoutListener;
import reader.CharItem;
import reader.ProgressInfo;

import java.util.ArrayList;

public class PageSection {

    /**
     * When set, listener-driven custom blocks are not laid out, and alignLines only shifts and
     * justifies lines by their chapter entry type.
     */
    public boolean skipLayout;
    public TextLine topBlock;
    public TextLine tailBlock;
    public TextLine endBlock;
    public float currentY;
    public int index;
    public ArrayList<TextLine> lines;
    public RectF bounds;
    public ProgressInfo tailInfo;
    /**
     * -1 means not yet computed; the setters can override the computed values.
     */
    public long cachedStart = -1, cachedEnd = -1;
    public boolean laidOut, pinned;

    public PageSection(int index, RectF bounds, boolean skipLayout) {
        this.index = index;
        this.bounds = bounds;
        this.skipLayout = skipLayout;
        currentY = bounds.top;
        lines = new ArrayList<>();
    }

    public ArrayList<CharItem> getVisibleBlocks() {
        ArrayList<CharItem> blocks = new ArrayList<>();
        for (TextLine line : lines) {
            if (!line.hasInfo()) {
                blocks.addAll(line.blocks);
            }
        }
        return blocks;
    }

    /**
     * The start offset is the flags value of the first block on the first text line, or 0 when
     * there is none. It is cached, so later line changes are not reflected until setStartOffset
     * replaces it.
     */
    public long getStartOffset() {
        if (cachedStart != -1) {
            return cachedStart;
        }

        cachedStart = 0;
        CharItem item = getStartBlock();
        if (item != null) {
            cachedStart = item.flags;
        }

        return cachedStart;
    }

    public long getEndOffset() {
        if (cachedEnd != -1) {
            return cachedEnd;
        }

        // A page with no lines, or with one line plus a tail, reports 0 and leaves the cache
        // unset, so the value is computed again next time.
        if (isNearlyEmpty()) {
            return 0;
        }

        cachedEnd = Long.MAX_VALUE;
        CharItem item = getEndBlock();
        if (item != null) {
            cachedEnd = item.flags;
        }

        return cachedEnd;
    }

    public void setStartOffset(long offset) {
        cachedStart = offset;
    }

    public void setEndOffset(long offset) {
        cachedEnd = offset;
    }

    public CharItem getStartBlock() {
        TextLine firstLine = getFirstVisibleLine();
        if (firstLine != null) {
            return firstLine.getFirstBlock();
        } else {
            return null;
        }
    }

    public final TextLine getFirstVisibleLine() {
        for (TextLine line : lines) {
            if (!line.hasInfo()) {
                return line;
            }
        }

        // all lines have "info"
        return null;
    }

    public TextLine getTopBlockLine() {
        return topBlock;
    }

    /**
     * Runs once per page; leftover is the gap between the last line's content bottom and
     * bounds.bottom.
     */
    public void alignLines(PageController controller) {
        if (laidOut) {
            return;
        }

        TextLine lastLine = getLastLine();
        float leftover = 0;
        if (lastLine != null) {
            leftover = bounds.bottom - lastLine.getContentBottom();
        }

        if (skipLayout) {
            for (TextLine line : lines) {
                ChapterEntry range = controller.getChapterEntry(line.lineType);
                if (range == null) {
                    continue;
                }

                // entries of type 13 and 15 are moved down by the leftover space
                byte renderer = range.type;
                if (renderer == 13 || renderer == 15) {
                    line.setTop(line.lineTop + leftover);
                }

                // type 14 is justified, every other type centered
                line.justify(range.type == 14 ? 0 : 3);
            }
        } else {
            float padding = 0;
            // Padding is added only when there is more than one line and the gap is smaller than
            // one default line height. For example, a leftover of 30 over 4 lines gives each line
            // an extraSpacing of 30 / 3 = 10.
            if (lines.size() > 1 && leftover < lastLine.getDefaultLineHeight()) {
                padding = leftover / (lines.size() - 1);
            }

            // spread the leftover space evenly between the lines
            currentY = bounds.top;
            for (TextLine line : lines) {
                line.extraSpacing = padding;
                line.setTop(currentY);
                currentY = line.getLineBottom();
                line.justify(0);
            }
        }

        laidOut = true;
    }

    public TextLine getLastLine() {
        int size = lines.size();
        if (size > 0) {
            return lines.get(size - 1);
        }
        return null;
    }

    public CharItem getEndBlock() {
        TextLine lastVisibleLine = getLastVisibleLine();
        if (lastVisibleLine != null) {
            return lastVisibleLine.getLastBlock();
        } else {
            return null;
        }
    }

    public final TextLine getLastVisibleLine() {
        for (int count = lines.size() - 1; count >= 0; count--) {
            TextLine line = lines.get(count);
            if (!line.hasInfo()) {
                return line;
            }
        }

        // all lines have "info"
        return null;
    }

    public boolean isNearlyEmpty() {
        // Text queries treat this as no content: getEndOffset returns 0 and getText returns a
        // single space.
        return lines.isEmpty() || lines.size() == 1 && hasTail();
    }

    public boolean isEmpty() {
        return lines.isEmpty() && tailBlock == null;
    }

    public boolean hasTail() {
        return tailBlock != null;
    }

    /**
     * Falls back to a single space for a nearly empty page, or when building the text throws.
     */
    public String getText() {
        String text = " ";
        try {
            if (isNearlyEmpty()) {
                text = " ";
            } else {
                StringBuilder builder = new StringBuilder();
                for (TextLine line : lines) {
                    builder.append(line.getText());
                }
                text = builder.toString();
            }
        } catch (Exception e) {

        }
        return text;
    }

    /**
     * Asks the listener for this page's tail block description, which layoutTail consumes later;
     * nothing is requested when skipLayout is set.
     */
    public void onLayout(DzFile file, LayoutListener listener) {
        if (listener != null && !skipLayout) {
            tailInfo = listener.onLayoutPage(file, bounds, index);
        }
    }

    /**
     * Appends the tail block at most once, and only after content has reached tailInfo.endIndex in
     * y. onLayout must have set a limited tailInfo first.
     */
    public void layoutTail() {
        if (skipLayout) {
            return;
        }

        if (tailInfo == null || !tailInfo.isLimited()) {
            return;
        }

        if (tailBlock != null) {
            return;
        }

        if (currentY < tailInfo.endIndex) {
            return;
        }

        // The style offsets array is edited in place below. Its top inset is dropped unless the
        // last block of the last line is a break, and its bottom spacing is dropped for a
        // fill-height block.
        int[] plotOffsets = PageDrawer.getInstance().getStyleOffsets((byte) 0);
        TextLine lastLine = getLastLine();
        if (lastLine == null || !lastLine.startsWithSelection()) {
            plotOffsets[0] = 0;
        }

        float spaceLeft = bounds.bottom - currentY - plotOffsets[0];
        // getMaxLines is compared against pixels of remaining space, acting as the minimum height
        // the block needs; failing it discards tailInfo so no tail is drawn.
        if (spaceLeft < tailInfo.getMaxLines())
            // not enough room left for the block
            tailInfo = null;
        else {

            // startIndex 0 marks a tail block; the chapter top and end blocks use 1 and 2.
            tailInfo.startIndex = 0;
            final TextLine bl = new TextLine(tailInfo);
            // A blockHeight of -1 means fill all remaining space, and the computed height is
            // written back into tailInfo. Example: with bounds.bottom 1000, currentY 700 and a top
            // inset of 20, the block gets 280.
            if (tailInfo.blockHeight == -1) {
                tailInfo.blockHeight = (int) spaceLeft;
                bl.maxHeight = spaceLeft;
                plotOffsets[1] = 0;
            } else
                bl.maxHeight = tailInfo.blockHeight;
            bl.init(-1, plotOffsets, PageDrawer.getInstance().getFontColor());

            if (append(bl))
                tailBlock = bl;
            else
                tailInfo = null;
        }
    }

    /**
     * Fit is judged on topInset plus maxHeight only, so bottom and extra spacing may run past
     * bounds.bottom. On success the line is placed at currentY, and currentY moves to its bottom.
     */
    public boolean append(TextLine line) {
        if (currentY + line.topInset + line.maxHeight > bounds.bottom) {
            return false; // do not fit
        } else {
            lines.add(line);
            line.setTop(currentY);
            currentY = line.getLineBottom();
            return true; // fits
        }
    }

    public boolean containsBlock(CharItem item) {
        for (TextLine line : lines) {
            if (line.blocks.contains(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Follows the same steps as layoutTail, but the block comes from the listener here. It is not
     * gated on endIndex or on an existing block, and it always keeps the top inset.
     */
    public void layoutChapterTop(DzFile file, LayoutListener listener) {
        if (skipLayout || listener == null) {
            return;
        }

        ProgressInfo customLine = listener.getChapterTopBlockInfo(file);
        if (customLine == null || !customLine.isLimited()) {
            return;
        }

        int[] plotOffsets = PageDrawer.getInstance().getStyleOffsets((byte) 0);
        // space left is remaining screen area
        float spaceLeft = bounds.bottom - currentY - plotOffsets[0];
        if (spaceLeft < customLine.getMaxLines())
            // not enough room left for the block
            topBlock = null;
        else {

            customLine.startIndex = 1;
            final TextLine bl = new TextLine(customLine);
            if (customLine.blockHeight == -1) {
                customLine.blockHeight = (int) spaceLeft;
                bl.maxHeight = spaceLeft;
                plotOffsets[1] = 0; // do not apply bottom spacing
            } else
                bl.maxHeight = customLine.blockHeight;
            bl.init(-1, plotOffsets, PageDrawer.getInstance().getFontColor());

            if (append(bl))
                topBlock = bl;
            else
                topBlock = null;
        }
    }

    /**
     * Mirror of layoutChapterTop for the chapter end block, tagged with startIndex 2 and stored in
     * endBlock; a failed fit clears endBlock but leaves the listener's info as it is.
     */
    public void layoutChapterEnd(DzFile file, LayoutListener listener) {
        if (skipLayout || listener == null) {
            return;
        }

        ProgressInfo customLine = listener.getChapterEndBlockInfo(file);
        if (customLine == null || !customLine.isLimited())
            return;

        int[] plotOffsets = PageDrawer.getInstance().getStyleOffsets((byte) 0);
        // space left is remaining screen area
        float spaceLeft = bounds.bottom - currentY - plotOffsets[0];
        if (spaceLeft < customLine.getMaxLines())
            // not enough room left for the block
            endBlock = null;
        else {

            customLine.startIndex = 2;
            final TextLine bl = new TextLine(customLine);
            if (customLine.blockHeight == -1) {
                customLine.blockHeight = (int) spaceLeft;
                bl.maxHeight = spaceLeft;
                plotOffsets[1] = 0; // do not apply bottom spacing
            } else
                bl.maxHeight = customLine.blockHeight;
            bl.init(-1, plotOffsets, PageDrawer.getInstance().getFontColor());

            if (append(bl))
                endBlock = bl;
            else
                endBlock = null;
        }
    }
}
