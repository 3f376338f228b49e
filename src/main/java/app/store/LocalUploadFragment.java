/*
 * Shows local files as QuickPayTask items in a ListView through a LocalFileAdapter, with a path
 * bar above it. The base class hooks for setting, inserting and deleting items are overridden to
 * keep the adapter in step and to switch the loading and empty views. Path taps and the empty
 * state go to the shared callback. The fields set in initView are needed by initData and
 * setListener, so initView must run first.
 */
package app.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tormedex.adapter.LocalFileAdapter;
import com.tormedex.view.CustomFilePathView;
import com.tormedex.view.PageView.LoadingView;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import java.util.ArrayList;

import model.QuickPayTask;

@SensorsDataFragmentTitle(title = "UpLoadLocalFragment")
public class LocalUploadFragment extends UploadBaseFragment {

    public View contentView;

    public ListView listView;
    public View emptyView;
    public LocalFileAdapter fileAdapter;
    public LoadingView loadingView;
    public CustomFilePathView filePathView;


    @Override
    public String getTagName() {
        return null;
    }


    /**
     * Runs the base check first. Both views are shown and callback.showEmptyView is called only
     * when the adapter exists, has no items and a callback is set.
     */
    @Override
    public void checkEmptyState() {
        super.checkEmptyState();
        if (fileAdapter != null && fileAdapter.getCount() <= 0) {
            if (callback != null) {
                loadingView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                callback.showEmptyView();
            }

        }
    }

    @Override
    public LocalFileAdapter getAdapter() {
        return fileAdapter;
    }

    /**
     * After the base class handles the insert, the new item is also marked as selected in the
     * adapter.
     */
    @Override
    public void onItemInserted(QuickPayTask item) {
        super.onItemInserted(item);
        fileAdapter.selectItem(item);
    }


    /**
     * hideLoading and onLoadError both hide the loading and empty views after the base handling.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadError() {
        super.onLoadError();
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void deleteBean(ArrayList<QuickPayTask> list) {
        super.deleteBean(list);
        fileAdapter.removeItems(list);
    }

    public void showPath(String path) {
        filePathView.setPath(path);
    }

    /**
     * The inflated layout is cached in contentView, so later calls return the same view instead of
     * inflating again.
     */
    @Override
    public View inflate(LayoutInflater inflater,
                        ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = View.inflate(getActivity(), R.layout.fragment_local_upload, null);
        }
        return contentView;
    }

    @Override
    public void initData(View view) {
        // The adapter is created here, so setFileList, deleteBean and onItemInserted would throw
        // if called before initData.
        fileAdapter = new LocalFileAdapter(getActivity());
        listView.setAdapter(fileAdapter);
    }

    @Override
    public void initView(View view) {
        loadingView = view.findViewById(R.id.loadingview);
        emptyView = view.findViewById(R.id.view_empty);
        listView = view.findViewById(R.id.lv_file);
        filePathView = view.findViewById(R.id.file_path_view);

    }

    @Override
    public void setFileList(ArrayList<QuickPayTask> list) {
        super.setFileList(list);
        fileAdapter.setItems(list);

    }

    @Override
    public void setListener(View view) {
        listView.setOnItemClickListener(itemClickListener);
        // Tapping a path segment asks the callback to navigate there; with no callback set, the
        // tap is ignored.
        filePathView.setPathClickListener(new CustomFilePathView
                .OnPathClickListener() {
            @Override
            public void onPathClick(String path) {
                if (callback != null) {
                    callback.navigateTo(path);
                }
            }
        });
    }


}
