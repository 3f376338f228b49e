/*
 * Keeps a flat list of blocks, a list of ChapterEntry ranges that point into it, and a separate
 * list of strings. Each add call stamps the entry with its own position in ranges and the slice of
 * blocks it covers. It also stamps every added block with its absolute position, so entries and
 * blocks can later be found by index.
 */
package reader.control;

import java.util.ArrayList;

import reader.CharItem;

public class PageIndex {

    public ArrayList<CharItem> blocks;
    public ArrayList<String> texts;
    public ArrayList<ChapterEntry> ranges;

    public PageIndex() {
        blocks = new ArrayList<>();
        texts = new ArrayList<>();
        ranges = new ArrayList<>();
    }

    public ChapterEntry getRange(int index) {
        if (index >= 0 && index < ranges.size()) {
            return ranges.get(index);
        } else {
            return null;
        }
    }

    public void addBlock(ChapterEntry entry, CharItem item) {
        entry.index = ranges.size();
        entry.blockStart = blocks.size();
        entry.blockCount = 1;
        ranges.add(entry);
        item.lineIndex = entry.blockStart;
        blocks.add(item);
    }

    public void addText(String text) {
        texts.add(text);
    }

    public ArrayList<ChapterEntry> getRanges() {
        return ranges;
    }

    public int getBlockCount() {
        return blocks.size();
    }

    /**
     * Any lookup failure, such as an index out of range, yields null instead of throwing.
     */
    public String getText(int index) {
        String string = null;
        try {
            string = texts.get(index);
        } catch (Exception e) {

        }
        return string;
    }

    /**
     * Example: with 5 blocks already stored and 3 items, the entry gets blockStart 5 and
     * blockCount 3, and the items get lineIndex 5, 6 and 7.
     */
    public void addBlocks(ChapterEntry entry, ArrayList<CharItem> items) {
        entry.index = ranges.size();
        entry.blockStart = blocks.size();
        entry.blockCount = items.size();
        ranges.add(entry);
        for (int i = 0; i < entry.blockCount; i++) {
            CharItem item = items.get(i);
            item.lineIndex = entry.blockStart + i;
            blocks.add(item);
        }
    }

    /**
     * Unlike getRange, an index out of range throws here.
     */
    public CharItem getBlock(int index) {
        return blocks.get(index);
    }

}
