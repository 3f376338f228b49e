/*
 * Declares a BaseUI contract that receives a book's catalog list, its id and name, and an attached
 * AudioInfo, and exposes its pause state and host Activity.
 */
package app.comic.select;

import android.app.Activity;

import app.ui.BaseUI;

import com.tormedex.activity.audio.AudioInfo;
import com.tormedex.database.bean.CatelogInfo;

import java.util.ArrayList;

public interface AudioBookView extends BaseUI {

    void setCatalogData(ArrayList<CatelogInfo> arrayList);

    void bindBookInfoData(String bookId, String bookName);

    void onAudioAttach(AudioInfo audioInfo);

    boolean isPause();

    void finish();

    Activity getActivity();
}
