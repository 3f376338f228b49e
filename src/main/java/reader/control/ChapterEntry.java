package reader.control;

/**
 * One paragraph (or title, image, ...) of a chapter: its place in PageIndex, its slice of the
 * block list, its block type, the text style type and the index of its CSS rule.
 */
public class ChapterEntry {

    public int index;
    public int blockStart;
    public int blockCount;
    public byte type;
    public byte styleType;
    public int startPage = -1;

    /** Body paragraphs (type 0) start with the first-line indent; titles and other blocks don't. */
    public boolean isIndented() {
        return type == 0;
    }
}
