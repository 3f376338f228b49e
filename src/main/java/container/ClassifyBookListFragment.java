package container;

import android.graphics.RectF;
import android.view.View;

import com.tormedex.reader.model.DzFile;

import listener.LayoutListener;
import reader.ProgressInfo;

/** The reader's listener until its screen sets one: no adjacent chapters, no custom blocks, events dropped. */
public class ClassifyBookListFragment implements LayoutListener {

    @Override
    public DzFile getPreDocInfo() {
        return null;
    }

    @Override
    public DzFile getNextDocInfo() {
        return null;
    }

    @Override
    public ProgressInfo onLayoutPage(DzFile file, RectF bounds, int pageIndex) {
        return null;
    }

    @Override
    public ProgressInfo getChapterTopBlockInfo(DzFile file) {
        return null;
    }

    @Override
    public ProgressInfo getChapterEndBlockInfo(DzFile file) {
        return null;
    }

    @Override
    public void onBlockViewShow(View blockView, ProgressInfo info, DzFile file) {
    }

    @Override
    public void onOpenBook(int pageIndex, int pageCount, boolean hasTail, int chapterCount) {
    }

    @Override
    public void onTurnNextPage(int pageIndex, int pageCount, boolean hasTail) {
    }

    @Override
    public void onTurnPrePage(int pageIndex, int pageCount, boolean hasTail) {
    }

    @Override
    public void onBookStart() {
    }

    @Override
    public void onBookEnd() {
    }

    @Override
    public void onMenuAreaClick() {
    }

    @Override
    public void onImageAreaClick(String path, RectF area) {
    }

    @Override
    public void onSizeException(int oldHeight, int newHeight) {
    }

    @Override
    public void onError() {
    }
}
