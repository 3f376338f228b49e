/*
 * Concrete upload list. It inflates one layout, finds its loading view and list, attaches a
 * LocalFileAdapter, and asks the presenter for files when external storage is mounted. Results
 * come back through setFileList, onLoadError, onItemInserted and deleteBean, which update the
 * adapter or hide the loading view. initView must run before initData and setListener, because
 * both use the views it looks up.
 */
package app.store;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.presenter.UploadPresenter;

import com.tormedex.R;
import com.tormedex.adapter.LocalFileAdapter;
import com.tormedex.view.PageView.LoadingView;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import java.util.ArrayList;

import model.QuickPayTask;
import app.widget.ToastUtils;

@SensorsDataFragmentTitle(title = "UpLoadIndexFragment")
public class UploadIndexFragment extends UploadBaseFragment {

    public View rootView;

    public LocalFileAdapter adapter;

    public ListView listView;

    public LoadingView loadingView;


    @Override
    public void checkEmptyState() {
        super.checkEmptyState();
        // Only an adapter that exists and is empty triggers a reload. A null adapter does nothing.
        if (adapter != null && adapter.getCount() <= 0) {
            UploadPresenter callback = this.callback;
            if (callback != null) {
                callback.loadFiles();
            }
        }
    }

    @Override
    public LocalFileAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onItemInserted(QuickPayTask quickPayTask) {
        super.onItemInserted(quickPayTask);
        // Inserted items are marked with selectItem, while clicks in the base listener use
        // checkItem and unselectItem.
        adapter.selectItem(quickPayTask);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadError() {
        super.onLoadError();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void deleteBean(ArrayList<QuickPayTask> task) {
        super.deleteBean(task);
        adapter.removeItems(task);
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and cached, so later calls return the same root without
        // inflating again.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.frag_upload_index, null);
        }
        return rootView;
    }

    @Override
    public void initData(View rootView) {
        adapter = new LocalFileAdapter(getActivity());
        listView.setAdapter(adapter);
        // When storage is not mounted, no load is requested and a short toast is shown instead.
        // The loading view is made visible before callback is checked.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            loadingView.setVisibility(View.VISIBLE);
            UploadPresenter callback = this.callback;
            if (callback != null) {
                callback.loadFiles();
            }
        } else {
            ToastUtils.showShortGravity("未检测到可用的外置存储卡");
        }
    }

    @Override
    public void initView(View rootView) {
        // Looks views up in the rootView field, not the parameter, so inflate must already have
        // set it.
        loadingView = (LoadingView) this.rootView.findViewById(R.id.loadingView);
        listView = this.rootView.findViewById(R.id.listView);
    }

    @Override
    public void setFileList(ArrayList<QuickPayTask> list) {
        super.setFileList(list);
        loadingView.setVisibility(View.GONE);
        adapter.setItems(list);
    }

    @Override
    public void setListener(View rootView) {
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public String getTagName() {
        return null;
    }

}
