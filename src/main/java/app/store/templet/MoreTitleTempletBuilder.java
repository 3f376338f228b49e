/*
 * Appends a SjMoreTitleAdapter title, then a SigleBookNewStyleAdapter for the same templet, to the
 * caller's list in that order. The builder's position goes only to the book adapter; the title
 * adapter gets the templet, the presenter and the context.
 */
package app.store.templet;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public class MoreTitleTempletBuilder {

    public Context context;
    public StoreTempletPresenter callback;
    public int position;

    public MoreTitleTempletBuilder(Context context, StoreTempletPresenter callback, int position) {
        super();
        this.context = context;
        this.callback = callback;
        this.position = position;
    }

    public void buildTempletList(List<DelegateAdapter.Adapter> templetAdapterList, TempletInfo templet) {

        templetAdapterList.add(new SjMoreTitleAdapter(templet, callback, context));
        SigleBookNewStyleAdapter sigleBookNewStyleAdapter = new SigleBookNewStyleAdapter(context, callback, templet, position);
        templetAdapterList.add(sigleBookNewStyleAdapter);
    }
}
