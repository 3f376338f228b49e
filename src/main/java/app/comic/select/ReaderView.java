package app.comic.select;

import android.graphics.Bitmap;

import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.bean.BookReadProgressBeanInfo;
import com.tormedex.bean.BookSimpleBean;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.CellRechargeInfo;
import com.tormedex.bean.ChapterAwardVo;
import com.tormedex.bean.ChapterBusinessVideo;
import com.tormedex.reader.model.DzFile;
import mvp.BaseView;
import reader.PageContent;
import book.BookInfo2;

import java.util.List;

public interface ReaderView extends BaseView {

    BookInfo2 getReader();

    /**
     * pageTurningMode is an int, and this interface defines no named values for it.
     */
    void applyAnim(int pageTurningMode);

    void applyCopyrightImg(Bitmap bitmap);

    DzFile getDocument();

    void loadDocument(DzFile dzFile);

    /**
     * Both TTS arguments are ints, an enable value and a VIP-use value, with no values defined
     * here.
     */
    void setTtsEnableAndUseType(int ttsEnable,int ttsVipUse);

    PageContent getCurrentTtsSection();


    ReaderActivity getHostActivity();

    /**
     * The flags mark whether this is the next TTS section and whether speaking should pass.
     */
    void speakTtsSection(PageContent pageContent, boolean isNextTts, boolean speakPass);

   boolean  OrderRetainDialogCanShow();

    void setChapterEndRecommendInfo(String bookType, int recType, List<BookSimpleBean> bookList, String chapterName, CellRechargeBean cellRechargeBean, boolean hasRecharge);

    void showPluginDialog();

    void showCountDownTimerView(long times);

    void startNextBookAnimation();

    void backLastBookWithAnimation();

    /**
     * getMenuState and setMenuState read and write the same int menu state.
     */
    int getMenuState();

    boolean getExcitationViewShow();

    void setMenuState(int type);

    void showCloudProgressDialog(BookReadProgressBeanInfo cloudProgress);

    void setCellInfo(CellRechargeInfo cellInfo);

    void setVideoAdInfo(ChapterBusinessVideo videoAdInfo);

    void setReaderReward(ChapterAwardVo readerReward);

    void setBookShelfStatus(boolean isAddedToShelf);

    void hideMenuPanel(boolean isSpeakTts);

    void finishAutoRead();

    /**
     * Returns a boolean, so a caller can tell whether the orientation was applied.
     */
    boolean applyScreenOrientation(int orientation);
}
