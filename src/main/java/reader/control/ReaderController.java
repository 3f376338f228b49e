/*
 * Drives a paged text reader by keeping a window of up to three opened chapters (previous, current
 * and next) and routing page turns, seeks, selections and style changes through them. Documents
 * are opened off the main thread by PageDrawer and handed back on the main thread, where they
 * replace the chapter window and trigger a render plus listener callbacks. After each render,
 * prefetchAdjacent checks how close the shown page is to either end of the chapter and loads the
 * neighbouring document, keyed in a TaskRegistry so that a fresh load cancels pending look-aheads.
 * Loading starts only after both setDocument and markDocReady have been called, in either order.
 */
package reader.control;

import android.content.Context;
import android.text.TextUtils;

import com.tormedex.reader.exception.FileErrorException;
import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.model.DzSelection;

import book.BookInfo2;
import com.dz.lib.utils.ALog;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import reader.CharItem;
import reader.PageContent;
import reader.PageTextStyle;
import reader.ReaderSettings;
import reader.ThemeColors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * All chapter fields are read and replaced on the main thread by the Rx observers, so callers are
 * expected to use this object from that thread too.
 */
public class ReaderController {

    public Context context;
    public DzFile currentDoc;
    public BookInfo2 readerView;
    /**
     * Chapter shown now; when it is null, most operations below return null or false without doing
     * anything.
     */
    public PageController currentChapter;
    /**
     * Neighbour chapters loaded ahead of time; turnPage and switchChapter rotate them into
     * currentChapter and then clear the vacated slot.
     */
    public PageController prevChapter;
    public PageController nextChapter;

    /**
     * Holds in-flight loads under string keys ("loadDoc", "prepareNextDoc:true",
     * "prepareNextDoc:false") so a later load can cancel earlier ones by the same key.
     */
    public TaskRegistry disposables = new TaskRegistry();

    public DzSelection getSelection(CharItem item1, CharItem item2) {
        if (getCurrentChapter() == null) {
            return null;
        }
        return getCurrentChapter().findSelectionBetween(item1, item2);
    }

    public PageSection getCurrentPage() {
        PageController page = getCurrentChapter();
        if (page != null) {
            return page.getCurrentPage();
        }
        return null;
    }

    public PageController getCurrentChapter() {
        return currentChapter;
    }

    /**
     * Set by jumpPage to the last direction it was asked for, and passed back to flipPage by
     * refreshPage so a redraw repeats that direction.
     */
    public boolean lastForward;


    public DzSelection getSelectionFor(CharItem charItem) {
        if (getCurrentChapter() == null) {
            return null;
        }
        return getCurrentChapter().findSelectionAt(charItem);
    }

    /**
     * Swaps the drawer's colours for the given style and redraws in place; the text is not re-laid
     * out, unlike saveReadingStyle.
     */
    public void applyRecord(int styleIndex) {
        Context context = this.context;
        ThemeColors colors = ThemeColors.create(context, styleIndex);
        PageDrawer drawer = PageDrawer.getInstance();
        drawer.setThemeColors(colors);
        refreshPage(false);
    }

    /**
     * A font or layout change alters pagination, so the document is reopened from the current
     * chapter's snapshot instead of just being redrawn; statefullyOpen is false, so no onOpenBook
     * callback fires.
     */
    public void saveReadingStyle(int layoutStyle) {
        int fontSize = ReaderSettings.getInstance(context).getFontNewSize(context);
        PageTextStyle style = PageTextStyle.create(context, fontSize, layoutStyle);

        PageDrawer drawer = PageDrawer.getInstance();
        drawer.setTextStyle(style);

        DzFile currentDocInfo = getCurrentDoc();
        loadDocAsync(currentDocInfo, false);
    }

    /**
     * Percent is clamped to 0..100 before use; for example 50 with getFileUpdateTime() of 1000
     * gives read 500, and the new read position is fileLength + 500.
     */
    public void seekByPercent(float percent) {
        PageController chapter = this.currentChapter;
        if (chapter == null) {
            return;
        }
        if (percent <= 0) {
            percent = 0;
        } else if (percent >= 100) {
            percent = 100;
        }

        long fileLength = chapter.getBookFile().getFileLength();
        long fileUpdateTime = chapter.getFileUpdateTime();

        long read = (long) (fileUpdateTime * percent / 100.0f);
        long readPosition = fileLength +read;

        chapter.setReadPosition(readPosition);
        refreshPage(false);
    }


    /**
     * Returns the lines to select when dragging from charItem to (x, y): only charItem itself if
     * it contains the point, otherwise a run of visible blocks walked from charItem's index in one
     * direction. Returns null for an empty page or on any exception.
     */
    public List<CharItem> getLinesInRange(CharItem charItem, int x, int y) {
        PageSection section = this.getCurrentPage();
        if (section == null || section.isNearlyEmpty()) {
            return null;
        }


        try {
            List<CharItem> lines = new ArrayList<CharItem>();

            if (charItem.containsPoint(x, y)) {
                lines.add(charItem);
                return lines;
            }

            List<CharItem> arrayList = section.getVisibleBlocks();
            int index = arrayList.indexOf(charItem);

            // Points outside the item walk backward and stop at the first line whose tests fail;
            // the collected run is reversed so the result stays in page order.
            if ((charItem.isOutsideBounds(x, y))) {
                for (int i = index; i >= 0; i--) {
                    CharItem line = arrayList.get(i);
                    if (y < line.bottom) {
                        lines.add(line);
                    } else if ((float) y <= line.top) {
                        if (x <= line.left) {
                            lines.add(line);
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
                Collections.reverse(lines);
            } else {
                // Otherwise the walk goes forward from charItem and ends at the first line that
                // fails both tests.
                for (int i = index; i < arrayList.size(); i++) {
                    CharItem line = arrayList.get(i);
                    if ((float) y > line.top) {
                        lines.add(line);
                    } else if ((float) y >= line.bottom) {
                        if ((float) x > line.left) {
                            lines.add(line);
                        } else {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            return lines;
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return null;
    }

    /**
     * Scans every visible block and keeps the first and last one the selection contains, giving a
     * two-element array whose entries are both null when no block matches.
     */
    public CharItem[] getSelectionEnds(DzSelection selection) {

        PageSection section = this.getCurrentPage();
        if (section == null || section.isNearlyEmpty()) {
            return null;
        }

        CharItem item2 = null;
        CharItem item1 = null;
        List<CharItem> blocks = section.getVisibleBlocks();

        for (CharItem block : blocks) {
            if (selection.containsPoint(block)) {
                if (item1 == null) {
                    item1 = block;
                    item2 = block;
                } else {
                    item2 = block;
                }
            }
        }
        return new CharItem[]{item1, item2};
    }


    /**
     * Stores the loaded neighbour in the prev or next slot and, when a current chapter exists,
     * records the current chapter's title on it through setBookId for the previous neighbour or
     * setAltBookId for the next.
     */
    public void attachChapter(PageController chapter, boolean prev) {
        if (prev) {
            prevChapter = chapter;
            if (chapter != null && currentChapter != null) {
                chapter.setBookId(currentChapter.getFileTitle());
            }
        } else {
            nextChapter = chapter;
            if (chapter != null && currentChapter != null) {
                chapter.setAltBookId(currentChapter.getFileTitle());
            }
        }
    }

    public boolean flipPage(boolean backward) {
        return jumpPage(backward, false);
    }

    public boolean flipPageSilently(boolean backward) {
        return jumpPage(backward, true);
    }

    /**
     * Matches the page content to a chapter by title, trying current then next, and rebuilds a
     * chunk starting at its first line inclusive; a title that matches neither yields null.
     */
    public PageContent seekBackward(PageContent content) {
        if (content == null) {
            return null;
        }
        PageController chapter = this.currentChapter;
        if (chapter != null && TextUtils.equals(chapter.getFileTitle(), content.title)) {
            return this.currentChapter.buildTextChunk(content.getLine(0), true);
        }
        PageController next = this.nextChapter;
        if (next != null && TextUtils.equals(next.getFileTitle(), content.title)) {
            return this.nextChapter.buildTextChunk(content.getLine(0), true);
        }
        return null;
    }

    /**
     * For the current chapter it continues after the page's last line, exclusive, through
     * seekToPosition, so a chapter end falls through to the next chapter's start; for the next
     * chapter the chunk is built directly.
     */
    public PageContent seekInCurrent(PageContent pageContent) {
        PageController chapter = this.currentChapter;
        if (chapter == null) {
            return null;
        }

        if (TextUtils.equals(chapter.getFileTitle(), pageContent.title)) {
            CharItem lastLine = pageContent.getLastLine();
            return seekToPosition(lastLine, false);
        } else if (nextChapter != null && TextUtils.equals(nextChapter.getFileTitle(), pageContent.title)) {
            return nextChapter.buildTextChunk(pageContent.getLastLine(), false);
        }

        return null;
    }

    /**
     * Falls back to the start of the next chapter when the current chapter can build nothing from
     * charItem, and returns null if there is no next chapter either.
     */
    public final PageContent seekToPosition(CharItem charItem, boolean inclusive) {
        PageController chapter = getCurrentChapter();
        if (chapter == null) {
            return null;
        }

        PageContent content = chapter.buildTextChunk(charItem, inclusive);
        if (content != null) {
            return content;
        }

        return this.seekToNextChapter();
    }

    /**
     * Hit-tests in two stages: first the text lines, then the items within a line; a line that
     * contains the point but none of whose items do is skipped and the search goes on.
     */
    public CharItem findLineAt(int x, int y) {
        PageSection section = this.getCurrentPage();
        if (section == null || section.isNearlyEmpty()) {
            return null;
        }
        List<TextLine> blocks = section.lines;

        for (TextLine line : blocks) {
            if (line.containsPoint(x, y)) {
                for (CharItem charItem : line.blocks) {
                    if (charItem.containsPoint(x, y)) {
                        return charItem;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Only moves forward: a chapter name differing from the current title promotes nextChapter to
     * current and fails if none is loaded. The read position is then taken from charItem.flags.
     */
    public boolean switchChapter(CharItem charItem, String chapterName) {
        if (getCurrentChapter() == null) {
            return false;
        }

        PageController prev = getCurrentChapter();

        boolean isNext = false;

        if (!TextUtils.equals(chapterName, prev.getFileTitle())) {
            if (nextChapter == null) {
                return false;
            }
            prevChapter = getCurrentChapter();
            currentChapter = nextChapter;
            nextChapter = null;
            isNext = true;
        }

        getCurrentChapter().setReadPosition(charItem.flags);
        PageSection viewPage = getCurrentChapter().getCurrentPage();
        if (viewPage == null) {
            return false;
        }
        // Entering a new chapter reports it as an opened book with its chapter count; staying in
        // the same chapter reports a forward page turn.
        if (isNext) {
            readerView.getReaderListener().
                    onOpenBook(viewPage.index,
                            getCurrentChapter().getPageCount(),
                            viewPage.hasTail(),
                            getCurrentChapter().getChapterCount());
        } else {
            readerView.getReaderListener()
                    .onTurnNextPage(viewPage.index,
                            getCurrentChapter().getPageCount(),
                            viewPage.hasTail());
        }

        readerView.getRenderManager().render
                (context, getCurrentChapter(), viewPage, true, true, true);
        prefetchAdjacent(viewPage);
        return true;
    }

    /**
     * Builds from the next chapter's first line, inclusive, so the chunk begins at that chapter's
     * start.
     */
    public final PageContent seekToNextChapter() {
        if (nextChapter == null) {
            return null;
        }

        return nextChapter.buildTextChunk(nextChapter.getFirstLine(), true);
    }

    public void removeSelection(DzSelection dzSelection) {
        if (getCurrentChapter() == null) {
            return;
        }
        getCurrentChapter().removeSelection(dzSelection);
        refreshPage(false);
    }

    /**
     * A null document is ignored and leaves any earlier one in place.
     */
    public void setDocument(DzFile docInfo) {
        if (docInfo == null) {
            return;
        }
        this.currentDoc = docInfo;
        loadDocIfReady();
    }

    /**
     * Picks the first visible block whose top is at or below targetOffset; if none qualifies it
     * uses the chapter's next line, and failing that the start of the next chapter.
     */
    public PageContent seekToOffset(int targetOffset) {
        if (getCurrentChapter() == null) {
            return null;
        }

        PageSection viewPage = getCurrentChapter().getCurrentPage();
        if (viewPage == null) {
            return null;
        }
        List<CharItem> blocks = viewPage.getVisibleBlocks();
        CharItem foundItem = null;

        for (CharItem charItem : blocks) {
            if (charItem.top >= targetOffset) {
                foundItem = charItem;
                break;
            }
        }

        if (foundItem == null) {
            CharItem nextLine = getCurrentChapter().getNextLine();
            if (nextLine != null) {
                foundItem = nextLine;
            } else {
                foundItem = null;
            }
        }

        if (foundItem != null) {
            return seekToPosition(foundItem, true);
        } else {
            return seekToNextChapter();
        }
    }

    /**
     * Redraws the current page, then replays the last flip direction and restarts the animation.
     * With openBook true it also reports the page as a freshly opened book. It returns false when
     * no chapter or page is available.
     */
    public boolean refreshPage(boolean openBook) {
        if (getCurrentChapter() == null) {
            return false;
        }

        PageSection page = getCurrentChapter().getCurrentPage();
        if (page == null) {
            return false;
        }

        readerView.getRenderManager().render(context, getCurrentChapter(), page, true, true, true);
        flipPage(lastForward);
        readerView.getReaderAnim().start();
        if (openBook) {
            readerView.getReaderListener().onOpenBook(page.index,
                    getCurrentChapter().getPageCount(),
                    page.hasTail(), getCurrentChapter().getChapterCount());
        }
        prefetchAdjacent(page);
        return true;
    }

    public PageContent seekToNext() {
        if (getCurrentChapter() == null) {
            return null;
        }
        return seekToPosition(getCurrentChapter().getCurrentLine(), true);
    }

    /**
     * Only stores collaborators; nothing is loaded until both setDocument and markDocReady have
     * run.
     */
    public ReaderController(Context context, BookInfo2 readerView) {
        this.context = context;
        this.readerView = readerView;
    }

    /**
     * Neighbouring documents come from the reader listener, which may return null;
     * prepareAdjacentDoc turns that into an error.
     */
    public DzFile getAdjacentDoc(boolean prev) {
        if (prev) {
            return readerView.getReaderListener().getPreDocInfo();
        } else {
            return readerView.getReaderListener().getNextDocInfo();
        }
    }

    public boolean docReady;

    /**
     * Marks the view ready and starts the load if a document was already set.
     */
    public void markDocReady() {
        docReady = true;
        loadDocIfReady();
    }

    public void setAnimStyle(int styleIndex) {

        readerView.getReaderAnim().setAnimStyle(styleIndex);
        refreshPage(false);
    }

    /**
     * Delegates to the current chapter using the item's ch; without a chapter it returns null.
     */
    public String getSelectionText(CharItem obj) {
        if (getCurrentChapter() != null) {
            return getCurrentChapter().getChapterTitle(obj.ch);
        }
        return null;
    }

    /**
     * While a chapter is open, currentDoc is replaced by that chapter's snapshot, so later reloads
     * use it rather than the object given to setDocument.
     */
    public DzFile getCurrentDoc() {
        if (currentChapter != null) {
            currentDoc = currentChapter.snapshotFile();
        }
        return currentDoc;
    }

    public void reloadCurrentDoc() {
        DzFile docInfo = getCurrentDoc();
        loadDocAsync(docInfo, false);
    }

    /**
     * Synchronized because setDocument and markDocReady can each reach here; the later of the two
     * actually triggers the load. The animation is stopped before opening, and statefullyOpen is
     * true so onOpenBook fires on success.
     */
    public final synchronized void loadDocIfReady() {
        if (!docReady || currentDoc == null) {
            return;
        }
        readerView.getReaderAnim().stop();
        loadDocAsync(currentDoc, true);
    }

    /**
     * PageDrawer.openChapter runs on an io thread and the result is delivered on the main thread.
     * RxJava calls onSubscribe right at subscribe time, before the work runs, so the chapter
     * window is emptied straight away and stays empty until onSuccess.
     */
    public final void loadDocAsync(final DzFile doc, final boolean statefullyOpen) {
        Single.create(new SingleOnSubscribe<PageController>() {
            @Override
            public void subscribe(SingleEmitter<PageController> emitter) {

                PageDrawer drawer = PageDrawer.getInstance();
                PageController chapter = drawer.openChapter(doc, readerView);

                emitter.onSuccess(chapter);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<PageController>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        resetChapters();
                        // The look-ahead loads started for them end too.
                        disposables.cancel("prepareNextDoc:true");
                        disposables.cancel("prepareNextDoc:false");
                        // Registering under "loadDoc" lets a later load or cancel by that key
                        // dispose of this one.
                        disposables.register("loadDoc", disposable);
                    }

                    @Override
                    public void onSuccess(PageController chapter) {
                        // The new chapter becomes current with both neighbours still empty; the
                        // refresh that follows calls prefetchAdjacent to start loading them.
                        currentChapter = chapter;
                        refreshPage(statefullyOpen);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the listener is told and the chapter fields stay null from
                        // onSubscribe.
                        readerView.getReaderListener().onError();
                    }
                });
    }


    /**
     * Loads the previous (prev true) or next neighbour document in the background and attaches it
     * to the matching slot. The registry key includes the direction, so previous and next loads
     * are tracked separately.
     */
    public final void prepareAdjacentDoc(boolean prev) {
        PageController existing = null;
        if (prev) {
            existing = prevChapter;
        } else {
            existing = nextChapter;
        }

        // The adjacent chapter is already loaded for the current book
        if (existing!= null && getCurrentChapter() != null
                && existing.isSameBook(prev, getCurrentChapter().getFileTitle(), getCurrentChapter().getChapterId())) {
            return;
        }
        // Captured now so that the background work tags the chapter that was current when the
        // request began, even if currentChapter changes meanwhile.
        final PageController owner = currentChapter;

        Single.create(new SingleOnSubscribe<PageController>() {
            @Override
            public void subscribe(SingleEmitter<PageController> emitter) {

                // A missing adjacent document is handed on as FileErrorException, so it reaches
                // onError and the listener instead of attaching a null chapter.
                DzFile adjDoc = getAdjacentDoc(prev);
                if (adjDoc == null) {
                    emitter.tryOnError(new FileErrorException());
                    return;
                }

                // Cross-links in the other direction from attachChapter: the current chapter
                // records the neighbour document's author through setAltBookId for the previous
                // one or setBookId for the next.
                if (owner != null) {
                    if (prev) {
                        owner.setAltBookId(adjDoc.author);
                    } else {
                        owner.setBookId(adjDoc.author);
                    }
                }
                PageDrawer drawer = PageDrawer.getInstance();
                PageController chapter = drawer.openChapter(adjDoc, readerView);


                emitter.onSuccess(chapter);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<PageController>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.register("prepareNextDoc:" + prev, d);
                    }

                    @Override
                    public void onSuccess(PageController page) {

                        // The neighbour lands in its slot without becoming current; turnPage or
                        // switchChapter promote it later.
                        attachChapter(page, prev);
                    }

                    @Override
                    public void onError(Throwable e) {

                        readerView.getReaderListener().onError();
                    }
                });
    }


    /**
     * Adds or updates the selection on the current chapter and redraws so it shows at once.
     */
    public void applySelection(DzSelection dzSelection) {
        if (getCurrentChapter() == null) {
            return;
        }
        getCurrentChapter().addOrUpdateSelection(dzSelection);
        refreshPage(false);
    }


    /**
     * Peeks at the adjacent page without committing a move. At a chapter edge it previews the
     * neighbour, at its end (Long.MAX_VALUE) going back or at position 0 going forward, yet leaves
     * the chapter fields untouched. Nothing to show clears the renderer and returns false.
     */
    public final boolean jumpPage(boolean backward, boolean silently) {


        // Recorded before the null check, so even a failed call changes the direction refreshPage
        // replays.
        this.lastForward = backward;
        if (getCurrentChapter() == null) {
            return false;
        }

        PageController currentDoc = getCurrentChapter();
        PageSection pageContent = currentDoc.peekPage(backward);
        if (pageContent == null) {
            if (backward && prevChapter!= null) {

                prevChapter.setReadPosition(Long.MAX_VALUE);
                currentDoc = prevChapter;
                pageContent = currentDoc.getCurrentPage();
            } else if (!backward) {
                if (nextChapter != null) {
                    nextChapter.setReadPosition(0);
                    currentDoc = nextChapter;
                    pageContent = currentDoc.getCurrentPage();
                }
            }
        }

        if (pageContent != null) {
            readerView.getRenderManager().render
                    (context, currentDoc, pageContent, false, silently, true);
            return true;
        } else {
            readerView.getRenderManager().clear();
            return false;
        }
    }

    /**
     * Commits a page move. When the current chapter has no page in that direction, the window
     * rotates: going back, the old current becomes next and prev is cleared; going forward, the
     * old current becomes prev and next is cleared.
     */
    public boolean turnPage(boolean prev) {


        if (getCurrentChapter() == null) {
            return false;
        }

        boolean newChapter = false;
        PageController chapter = getCurrentChapter();
        PageSection page = chapter.movePage(prev);
        if (page == null) {
            if (prev && prevChapter!= null) {

                nextChapter = currentChapter;
                currentChapter = prevChapter;
                prevChapter = null;

                chapter = currentChapter;
                // Long.MAX_VALUE places the reader on the last page of the previous chapter; going
                // forward, position 0 places it on the first page.
                chapter.setReadPosition(Long.MAX_VALUE);
                page = chapter.getCurrentPage();
                newChapter = true;
            } else if (!prev) {
                if (nextChapter != null) {

                    prevChapter = currentChapter;
                    currentChapter = nextChapter;
                    nextChapter = null;

                    chapter = currentChapter;
                    chapter.setReadPosition(0);
                    page = chapter.getCurrentPage();
                    newChapter = true;
                }
            }
        }


        if (page == null) {
            return false;
        }

        // Crossing into another chapter is reported as opening a book, so the listener gets the
        // new page and chapter counts.
        if (newChapter) {
            readerView.getReaderListener()
                    .onOpenBook(page.index,
                            chapter.getPageCount(),
                            page.hasTail(),
                            chapter.getChapterCount());
        } else if (prev) {
            readerView.getReaderListener()
                    .onTurnPrePage(page.index, chapter.getPageCount(),
                            page.hasTail());
        } else {
            readerView.getReaderListener().onTurnNextPage(page.index, chapter.getPageCount(), page.hasTail());
        }
        readerView.getRenderManager().render(context, chapter, page, true, true, false);
        // The slot vacated by the rotation is refilled here when the new page is close to the
        // chapter edge.
        prefetchAdjacent(page);
        return true;
    }

    /**
     * Requires a non-null currentChapter; every caller checks this first. For example a page at
     * index 1 loads the previous neighbour, and a page with 1 page remaining after it loads the
     * next one; a short chapter can trigger both.
     */
    public final void prefetchAdjacent(PageSection page) {
        int idx = currentChapter.getPageIndex(page);
        if (idx < 2) {
            prepareAdjacentDoc(true);
        }
        if (currentChapter.pagesRemaining(page) < 2) {
            prepareAdjacentDoc(false);
        }
    }

    /**
     * Returns the visible lines of the paragraph containing item, with break items as the bounds
     * and excluded from the result. For example with [A, B(break), C, D, E(break)] and item D, the
     * backward scan stops at B, giving start 2, and the forward scan yields [C, D].
     */
    public List<CharItem> getParagraphLines(CharItem item) {
        PageSection page = this.getCurrentPage();
        if (page == null || page.isNearlyEmpty()) {
            return null;
        }

        List<CharItem> pageLines = page.getVisibleBlocks();

        try {
            List<CharItem> result = new ArrayList<CharItem>();

            // An item not on the page gives -1, so the backward loop is skipped and get(-1)
            // throws; the catch below then returns null.
            int startIdx = pageLines.indexOf(item);

            for (int s = startIdx; s >= 0; s--) {
                CharItem obj = pageLines.get(s);
                // If item is itself a break, the start moves past it and the paragraph after it is
                // returned.
                if (obj.isBreak()) {
                    startIdx = s + 1;
                    break;
                }
                if (s == 0) {
                    startIdx = 0;
                    break;
                }
            }

            for (int i = startIdx; i < pageLines.size(); i++) {
                CharItem obj = pageLines.get(i);
                if (obj.isBreak()) {
                    break;
                }
                result.add(obj);
            }
            return result;

        } catch (Exception e) {
            ALog.printStackTrace(e);
        }

        return null;
    }

    /**
     * Same reload as saveReadingStyle, except that the layout style is read from ReaderSettings
     * instead of being passed in.
     */
    public void saveReadingPosition() {
        int layoutStyle =  ReaderSettings.getInstance(context).getLayoutStyle();
        int fontSize = ReaderSettings.getInstance(context).getFontNewSize(context);
        PageTextStyle style = PageTextStyle.create(context,fontSize, layoutStyle);

        PageDrawer drawer = PageDrawer.getInstance();
        drawer.setTextStyle(style);

        DzFile currentDocInfo = getCurrentDoc();
        loadDocAsync(currentDocInfo, false);
    }

    /**
     * Clears selections on every loaded chapter and redraws; the chapters themselves stay loaded.
     */
    public void releaseChapters() {
        if (currentChapter != null) {
            currentChapter.clearSelections();
        }
        if (prevChapter != null) {
            prevChapter.clearSelections();
        }
        if (nextChapter != null) {
            nextChapter.clearSelections();
        }
        refreshPage(false);
    }


    /**
     * Empties the whole window; called when a new document load subscribes so that stale chapters
     * from the previous document are not used.
     */
    public final void resetChapters() {
        currentChapter = null;
        nextChapter = null;
        prevChapter = null;
    }
}
