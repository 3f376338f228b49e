package container;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.tormedex.reader.model.DzFile;
import com.tormedex.reader.model.DzSelection;

import java.util.List;

import listener.LayoutListener;
import reader.CharItem;
import reader.PageContent;
import reader.control.PageController;
import reader.control.PageSection;

/** The reader view as its screen and the page animations drive it (DzReaderLayout). */
public interface ReaderContainer {

    PageContent getSectionAt(int charOffset);

    PageContent toSection(PageContent section);

    boolean turnPage(boolean next);

    boolean canTurnPage(boolean backward);

    boolean turnPageBack(boolean backward);

    void init();

    void reset();

    boolean flipPageSilently(boolean next);

    boolean refreshPage(boolean resize);

    void reloadCurrentDoc();

    void applySelection(DzSelection s);

    void removeSelection(DzSelection s);

    CharItem[] getSelectionEnds(DzSelection sel);

    void clearSelection();

    boolean hasSelection();

    List<CharItem> getSelectedChars();

    void seekByPercent(float percent);

    PageContent getTtsSection();

    PageContent getCurrentTtsSection();

    void setCurrentTtsSection(PageContent section);

    boolean isCharInCurrentPage(PageContent section, CharItem target);

    void syncToTts(int sentenceIndex);

    void resetTtsState();

    void setSpeed(int speed);

    void setAnimStyle(int style);

    boolean isCurlAnim();

    void setCopyrightImg(Bitmap copyrightImg);

    void setLayoutStyle(int type);

    void setColorStyle(int style);

    void setFontSize();

    void loadDocument(DzFile info);

    void setChapterBlockView(View view);

    void setChapterEndBlockView(View view);

    View getMainView();

    void setReaderListener(LayoutListener readerListener);

    boolean isTraditionalChinese();

    boolean isLocked(String chapterId);

    void setPageInfo(PageController chapter, PageSection page, boolean totalChapters);

    boolean hasVisibleBlock();

    DzFile getDocument();

    void pause();

    void stop();

    void releaseAnim();

    void releaseChapters();

    Handler getMainHandler();

    View getPageView();

    void showAnimView();

    void hideAnimView();

    void turnNext();

    void turnPrev();
}
