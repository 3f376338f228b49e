package listener;

import android.graphics.RectF;
import android.view.View;

import com.tormedex.reader.model.DzFile;

import reader.ProgressInfo;

/** What the reader engine reports to its host screen, and asks it for. */
public interface LayoutListener {

    DzFile getPreDocInfo();

    DzFile getNextDocInfo();

    ProgressInfo onLayoutPage(DzFile file, RectF bounds, int pageIndex);

    ProgressInfo getChapterTopBlockInfo(DzFile file);

    ProgressInfo getChapterEndBlockInfo(DzFile file);

    void onBlockViewShow(View blockView, ProgressInfo info, DzFile file);

    void onOpenBook(int pageIndex, int pageCount, boolean hasTail, int chapterCount);

    void onTurnNextPage(int pageIndex, int pageCount, boolean hasTail);

    void onTurnPrePage(int pageIndex, int pageCount, boolean hasTail);

    void onBookStart();

    void onBookEnd();

    void onMenuAreaClick();

    void onImageAreaClick(String path, RectF area);

    void onSizeException(int oldHeight, int newHeight);

    void onError();
}
