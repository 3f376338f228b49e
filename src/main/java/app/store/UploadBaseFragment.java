/*
 * Base fragment for a list of local files. Every lifecycle and list hook is an empty default and
 * getAdapter returns null, so the shared click listener only records the click until a subclass
 * supplies an adapter. The listener sends folder clicks to the presenter and opens already-added
 * books in the reader. It toggles selection on other files and tells the presenter after each
 * toggle.
 */
package app.store;

import app.core.BookDbHelper;
import app.maintype.BaseFragment2;
import model.QuickPayTask;
import app.presenter.UploadPresenter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.adapter.LocalFileAdapter;
import com.tormedex.database.bean.CatelogInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

@SensorsDataFragmentTitle(title = "UpLoadBaseFragment")
public class UploadBaseFragment extends BaseFragment2 {

    public UploadPresenter callback;


    /**
     * Each of the three exits calls trackListView once, so the analytics helper sees every click
     * whether or not it was handled.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LocalFileAdapter adapter = getAdapter();
            if (adapter == null) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }
            QuickPayTask quickPayTask = adapter.getItem(position);
            if (quickPayTask == null) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }
            // Branch order matters. A folder (fileType 0) is never tested for added, and an added
            // book never toggles selection. The folder branch calls callback without a null check,
            // so setCallback must run before a folder is clicked.
            if (quickPayTask.fileType == 0) {//跳转
                callback.openFolder(quickPayTask.filePath);
            } else if (quickPayTask.added) {//书籍
                Context context = getContext();
                // The catalog is looked up with the file path as both keys. When none is found the
                // click does nothing more; otherwise the reader opens at the catalog's stored
                // position.
                CatelogInfo catelogInfo = BookDbHelper.findCatalog(context, quickPayTask.filePath, quickPayTask.filePath);
                if (catelogInfo != null) {
                    ReaderUtils.intoReader(getContext(), catelogInfo, catelogInfo.currentPos);
                }
            } else if (quickPayTask.checked) {
                adapter.unselectItem(quickPayTask);
                if (callback != null) {
                    callback.onSelectionChanged();
                }
            } else {
                adapter.checkItem(quickPayTask);
                if (callback != null) {
                    callback.onSelectionChanged();
                }
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    };

    public void setCallback(UploadPresenter callback) {
        this.callback = callback;
    }

    @Override
    public String getTagName() {
        return null;
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void initData(View rootView) {

    }

    @Override
    public void initView(View rootView) {

    }

    @Override
    public void setListener(View rootView) {

    }

    public void setFileList(ArrayList<QuickPayTask> list) {

    }

    public void checkEmptyState() {

    }

    public LocalFileAdapter getAdapter() {
        return null;
    }

    public void onItemInserted(QuickPayTask quickPayTask) {

    }

    public void hideLoading() {

    }

    public void onLoadError() {

    }

    public void deleteBean(ArrayList<QuickPayTask> task) {

    }
}
