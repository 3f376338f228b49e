/*
 * Keeps the reading state of one opened book: the laid-out pages, the index of the current page, a
 * read position offset, the user's selections and a bitmap cache keyed by string. A currentIndex
 * of -1 means the index is not yet resolved. refreshIndex resolves it from readPosition, and
 * getCurrentPage, getCurrentLine and getNextLine call it before reading pages. setReadPosition
 * sets the index back to -1 so the next lookup places it again. buildTextChunk collects characters
 * after a start item into a PageContent. snapshotFile copies the DzFile with the current page's
 * offset, text and percent progress. The methods that need parseInfo throw NoParseInfoException
 * when it is unset.
 */
package reader.control;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;

import com.tormedex.reader.exception.NoParseInfoException;
import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.model.DzSelection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import reader.CharItem;
import reader.PageContent;
import reader.ReaderSettings;

public class PageController {

    public DzFile bookFile;
    /**
     * Offset in the book, compared against page end offsets in refreshIndex; the constructor seeds
     * it from the file's updateTime.
     */
    public long readPosition;
    public Paint paint;
    public String bookId;
    public String chapterId;
    /**
     * -1 is the sentinel for "not resolved yet"; refreshIndex replaces it with a real index, or
     * with 0 when there are no pages.
     */
    public int currentIndex = -1;
    public ArrayList<DzSelection> selections = new ArrayList<>();
    public ArrayList<PageSection> pages = new ArrayList<>();
    public PageIndex parseInfo;
    public HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    public String altBookId;

    public PageController(DzFile bookFile) {
        this.bookFile = bookFile;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.readPosition = bookFile.updateTime;
        // The file's saved selections are copied into this controller's own list, so later adds
        // and removes change only the local list until snapshotFile copies them back.
        if (bookFile.selections != null && bookFile.selections.size() > 0) {
            selections.addAll(bookFile.selections);
        }
    }

    /**
     * The pinned flag keeps a section from being added twice; a second call with the same section
     * does nothing.
     */
    public void addPage(PageSection pageSection) {
        if (!pageSection.pinned) {
            pages.add(pageSection);
            pageSection.pinned = true;
        }
    }

    public DzFile getBookFile() {
        return bookFile;
    }

    public Paint getPaint() {
        return paint;
    }

    public boolean isFullBook() {
        return bookFile != null && bookFile.downloaded;
    }

    public CharItem getNextLine() {
        refreshIndex();
        return findLineFrom(currentIndex + 1);
    }

    /**
     * true steps back and false steps forward. currentIndex moves only when the target page
     * exists, so stepping past either end returns null and keeps the index. This does not call
     * refreshIndex, so from -1 a forward step lands on page 0.
     */
    public PageSection movePage(boolean flag) {
        PageSection pageSection;
        int pageIndex = (flag) ? currentIndex - 1 : currentIndex + 1;
        pageSection = getPageAt(pageIndex);
        if (pageSection != null)
            currentIndex = pageIndex;
        return pageSection;
    }

    /**
     * Drops trailing items back to the last punctuation, but never below getAutoReadInterval
     * items. Example with interval 6: a list of 10 with punctuation at index 7 loses indexes 9 and
     * 8 and stops at 7, leaving 8 items.
     */
    public final void trimLines(List<CharItem> list) {
        if (list != null && list.size() > ReaderSettings.getAutoReadInterval()) {
            for (int index = list.size() - 1; index >= ReaderSettings.getAutoReadInterval(); index--) {
                CharItem pageItem = list.get(index);
                if (pageItem.isPunctuation()) {
                    break;
                } else {
                    list.remove(index);
                }
            }
        }
    }

    /**
     * Measures the width of a single CJK character with the current paint, so it follows any text
     * size set on the paint.
     */
    public float getCharWidth() {
        return paint.measureText(new char[]{'中'}, 0, 1);
    }

    /**
     * Returns the start block of the first page at or after index that has one, skipping pages
     * whose start block is null.
     */
    public CharItem findLineFrom(int index) {
        int total = pages.size();
        if (total == 0 || index >= total) {
            return null;
        }
        for (int i = index; i < total; i++) {
            PageSection pageSection = pages.get(i);
            CharItem pageItem = pageSection.getStartBlock();
            if (pageItem != null) {
                return pageItem;
            }
        }

        return null;
    }

    /**
     * Does nothing once currentIndex is set; call setReadPosition to force a new lookup.
     */
    public final void refreshIndex() {
        int total = pages.size();
        // A position at or before the book's readStart always opens on the first page.
        if (currentIndex == -1 && bookFile != null && readPosition <= bookFile.readStart) {
            currentIndex = 0;
        }
        if (currentIndex == -1) {
            for (int i = 0; i < total; i++) {
                PageSection page = pages.get(i);
                // Nearly empty pages are skipped because their offsets are copied from a neighbour
                // by updatePageOffsets and would match too early.
                if (!page.isNearlyEmpty()) {
                    long endOffset = page.getEndOffset();
                    // Picks the first page whose end offset lies beyond the position. Example:
                    // with end offsets 100, 250 and 400, position 260 selects index 2.
                    if (readPosition < endOffset) {
                        currentIndex = i;
                        break;
                    }
                }
            }
        }
        if (currentIndex == -1) {
            // A position at or past the file length goes to the last page; with no pages this
            // gives -1, which the next step turns into 0.
            if (readPosition >= bookFile.getFileLength()) {
                currentIndex = total - 1;
            }
        }
        if (currentIndex == -1) {
            currentIndex = 0;
        }
    }

    public CharItem getCurrentLine() {
        refreshIndex();
        return findLineFrom(currentIndex);
    }

    public void cacheBitmap(String s, Bitmap bitmap) {
        if (bitmap != null) {
            bitmapCache.put(s, bitmap);
        }
    }

    public Bitmap getBitmap(String s) {
        return bitmapCache.get(s);
    }

    public String getChapterId() {
        return chapterId;
    }

    /**
     * Returns the first stored selection containing the item, in list order, or null for a null
     * item or when none matches.
     */
    public DzSelection findSelectionAt(CharItem position) {
        if (position != null) {
            for (DzSelection selection : selections) {
                if (selection.containsPoint(position)) {
                    return selection;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Relies on page.index matching the page's position in the list.
     */
    public int getPageIndex(PageSection page) {
        return page == null ? 0 : page.index;
    }

    /**
     * Nearly empty pages get the end offset of the last non-empty page before them as both start
     * and end. Pages before any non-empty page get -1. Example: offsets ending at 120 followed by
     * two nearly empty pages give both of them 120..120.
     */
    public void updatePageOffsets() {
        long offset = -1L;
        int size = pages.size();
        for (int i = 0; i < size; i++) {
            PageSection page = pages.get(i);
            if (page.isNearlyEmpty()) {
                page.setStartOffset(offset);
                page.setEndOffset(offset);
            } else {
                offset = page.getEndOffset();
            }
        }
    }

    /**
     * Example: with 10 pages and a page whose index is 3, six pages follow it.
     */
    public int pagesRemaining(PageSection page) {
        return page == null ? 0 : pages.size() - page.index - 1;
    }

    /**
     * With forward set, the start item itself is included; otherwise only items with larger flags
     * are taken. Returns null for a null start, for no pages, or when nothing is collected.
     */
    public PageContent buildTextChunk(CharItem start, boolean forward) {
        if (start == null || pages.size() == 0) {
            return null;
        }
        ArrayList<CharItem> chars = new ArrayList<>();
        boolean stop = false;

        outer:
        for (PageSection pageSection : pages) {
            if (pageSection.isNearlyEmpty()) {
                continue;
            }
            // Pages that end before the start item's flags cannot hold matching items and are
            // skipped.
            if (pageSection.getEndOffset() >= start.flags) {
                for (TextLine textLine : pageSection.lines) {
                    // stop holds the result for the line of the last added item. At each new line,
                    // collection ends if that line starts with a selection and at least
                    // getAutoReadInterval items are gathered.
                    if (stop && chars.size() >= ReaderSettings.getAutoReadInterval()) {
                        break outer;
                    }
                    // Lines that report hasInfo are left out of the chunk.
                    if (textLine.hasInfo()) {
                        continue;
                    }
                    for (CharItem pageItem : textLine.blocks) {
                        // Hard cap: at getAutoReadDelay items the list is cut back to a
                        // punctuation boundary by trimLines and collection ends.
                        if (chars.size() >= ReaderSettings.getAutoReadDelay()) {
                            trimLines(chars);
                            break outer;
                        }
                        if (forward ? pageItem.flags >= start.flags : pageItem.flags > start.flags) {
                            chars.add(pageItem);
                            stop = textLine.startsWithSelection();
                        }
                    }
                }
            }
        }
        if (chars.size() > 0) {
            return new PageContent(getFileBookId(), getFileTitle(), chars);
        }
        return null;
    }

    /**
     * Works on a copy made by the DzFile copy constructor. The stored position becomes the current
     * page's start offset when a page and parseInfo exist, and readPosition otherwise.
     */
    public DzFile snapshotFile() {
        DzFile bookFile = new DzFile(this.bookFile);
        bookFile.updateTime = readPosition;
        float progress = 0;
        PageSection pageSection = getCurrentPage();
        if (pageSection != null && parseInfo != null) {
            bookFile.updateTime = pageSection.getStartOffset();
            bookFile.tag = pageSection.getText();
            if (pages.size() > 0 && currentIndex >= 0) {
                // Percent of pages reached, counting the current page. Example: currentIndex 4 of
                // 20 pages gives 25.0.
                progress = (currentIndex + 1) * 100.0f / pages.size();
            }
        } else {
            bookFile.tag = "";
            progress = 0;
        }
        bookFile.progress = progress;
        if (selections != null && selections.size() > 0) {
            bookFile.selections.addAll(selections);
        }
        // Checking parseInfo first avoids the exception getChapterCount would throw.
        bookFile.lastReadTime = parseInfo != null ? getChapterCount() : 0;
        return bookFile;
    }

    /**
     * Chooses whether bookId or altBookId is compared; chapterId is compared in both cases, with
     * TextUtils.equals treating two nulls as equal.
     */
    public boolean isSameBook(boolean useBookId, String otherBook, String otherChapter) {
        if (useBookId) {
            return TextUtils.equals(bookId, otherBook) && TextUtils.equals(chapterId, otherChapter);
        } else {
            return TextUtils.equals(altBookId, otherBook) && TextUtils.equals(chapterId, otherChapter);
        }
    }

    public int getChapterCount() {
        if (parseInfo != null) {
            return parseInfo.getBlockCount();
        } else {
            throw new NoParseInfoException();
        }
    }

    /**
     * Returns the file's author field; buildTextChunk passes it as the second PageContent
     * argument.
     */
    public String getFileTitle() {
        return bookFile.author;
    }

    public String getChapterTitle(int i) {
        if (parseInfo != null) {
            return parseInfo.getText(i);
        } else {
            throw new NoParseInfoException();
        }
    }

    public long getReadStart() {
        return bookFile.getReadStart();
    }

    public boolean isSelected(CharItem charItem) {
        if (selections == null || selections.size() == 0) {
            return false;
        }
        for (DzSelection selection : selections) {
            if (selection.containsPoint(charItem)) {
                return true;
            }
        }
        return false;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public CharItem getFirstLine() {
        return findLineFrom(0);
    }

    public void setParseInfo(PageIndex parseInfo) {
        this.parseInfo = parseInfo;
    }

    public ArrayList<ChapterEntry> getChapterList() {
        if (parseInfo != null) {
            return parseInfo.getRanges();
        } else {
            throw new NoParseInfoException();
        }
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * Resetting the index makes the next refreshIndex place the page for the new position.
     */
    public void setReadPosition(long readPosition) {
        this.readPosition = readPosition;
        currentIndex = -1;
    }

    /**
     * Uses the same direction mapping as movePage (true looks back) but changes no state and does
     * not refresh the index.
     */
    public PageSection peekPage(boolean forward) {
        return getPageAt(forward ? currentIndex - 1 : currentIndex + 1);
    }

    public String getFileBookId() {
        return bookFile.bookId;
    }

    public void setAltBookId(String altBookId) {
        this.altBookId = altBookId;
    }

    /**
     * Returns the file's title field, or an empty string in place of null or empty.
     */
    public String getFileCoverPath() {
        return TextUtils.isEmpty(bookFile.title) ? "" : bookFile.title;
    }

    /**
     * Matches by range through equalsRange, not by object identity, and returns the stored
     * instance.
     */
    public DzSelection findSelection(DzSelection item) {
        if (selections != null)
            for (DzSelection selection : selections) {
                if (selection.equalsRange(item)) {
                    return selection;
                }
            }
        return null;
    }

    public void clearSelections() {
        if (selections != null) {
            selections.clear();
        }
    }

    /**
     * Returns the file's url field, or an empty string when it is empty.
     */
    public String getFileAuthor() {
        return TextUtils.isEmpty(bookFile.url) ? "" : bookFile.url;
    }

    public long getFileUpdateTime() {
        return bookFile.updateTime;
    }

    public PageSection getCurrentPage() {
        refreshIndex();
        return getPageAt(currentIndex);
    }

    public ChapterEntry getChapterEntry(int i) {
        if (parseInfo != null) {
            return parseInfo.getRange(i);
        } else {
            throw new NoParseInfoException();
        }
    }

    /**
     * Builds a temporary selection from the two items' flags only to compare ranges with the
     * stored ones.
     */
    public DzSelection findSelectionBetween(CharItem start, CharItem end) {
        if (start == null || end == null) {
            return null;
        }
        DzSelection temp = new DzSelection(start.flags, end.flags);
        for (DzSelection selection : selections) {
            if (selection.equalsRange(temp)) {
                return selection;
            }
        }
        return null;
    }

    public PageSection getPageAt(int pos) {
        if (pos < 0 || pos >= pages.size()) {
            return null;
        }
        return pages.get(pos);
    }

    /**
     * Removes only the first stored selection whose range matches.
     */
    public void removeSelection(DzSelection selection) {
        if (selection != null && selections != null) {
            int index = -1;
            for (int i = 0; i < selections.size(); i++) {
                if (selection.equalsRange(selections.get(i))) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                selections.remove(index);
            }
        }
    }

    public CharItem getLine(int i) {
        if (parseInfo != null) {
            return parseInfo.getBlock(i);
        } else {
            throw new NoParseInfoException();
        }
    }

    public int getPageCount() {
        return pages.size();
    }

    /**
     * An existing selection with the same range keeps its object and gets the new XPaths;
     * otherwise the given selection is appended.
     */
    public void addOrUpdateSelection(DzSelection selection) {
        DzSelection dzSelection = findSelection(selection);
        if (dzSelection != null) {
            dzSelection.endXPath = selection.endXPath;
            dzSelection.startXPath = selection.startXPath;
        } else {
            selections.add(selection);
        }
    }

    /**
     * Returns null when there are no pages, because getPageAt rejects index -1.
     */
    public PageSection getLastPage() {
        return getPageAt(pages.size() - 1);
    }
}
