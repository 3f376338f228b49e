package app.store.templet;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public class SingleRowTempletBuilder {

    public Context context;
    public StoreTempletPresenter listener;
    public int sectionIndex;

    public SingleRowTempletBuilder(Context context1, StoreTempletPresenter mListener, int sectionIndex1) {
        context = context1;
        listener = mListener;
        sectionIndex = sectionIndex1;
    }

    /**
     * Adds a header, then a single-book adapter for the same templet; the order of the two adds is
     * the on-screen order.
     */
    public void addItems(List<DelegateAdapter.Adapter> adapterList, TempletInfo templet) {
        adapterList.add(new BookHeaderTempletAdapter(templet, listener, context, 16, 1001));
        adapterList.add(new SigleBookAdapter(context, listener, templet, 16, sectionIndex));
    }
}
