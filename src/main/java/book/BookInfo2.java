package book;

import android.content.Context;
import android.graphics.Bitmap;

import anim.AnimView;
import container.ReaderContainer;
import listener.LayoutListener;
import reader.CharItem;
import reader.control.RenderManager;

import com.tormedex.reader.model.DzSelection;

import java.util.List;

/** The reader view as the engine sees it (implemented by DzReaderLayout). */
public interface BookInfo2 {

    Context getContext();

    void postInvalidate();

    ReaderContainer getReaderContainer();

    LayoutListener getReaderListener();

    RenderManager getRenderManager();

    AnimView getReaderAnim();

    int getViewWidth();

    int getViewHeight();

    Bitmap getCover();

    boolean getLongPressEnabled();

    boolean isSelectable();

    CharItem getBlockAt(int x, int y);

    DzSelection getSelection(CharItem start, CharItem end);

    DzSelection getBlockSelection(CharItem item);

    String getImagePath(CharItem item);

    List<CharItem> getLongPressBlocks(CharItem item);

    List<CharItem> getBlocksBetween(CharItem item, int x, int y);
}
