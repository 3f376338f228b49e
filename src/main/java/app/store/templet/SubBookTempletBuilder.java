/*
 * Appends a BookHeaderTempletAdapter header and then a StoreSubTempletAdapter for the same templet
 * to the caller's list, in that order. Both receive 13; the header also gets 1001, and the sub
 * adapter gets false, 2 and the builder's position.
 */
package app.store.templet;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

public class SubBookTempletBuilder {

    public Context context;
    public StoreTempletPresenter callback;
    public int position;

    public SubBookTempletBuilder(Context context, StoreTempletPresenter callback, int position) {
        super();
        this.context = context;
        this.callback = callback;
        this.position = position;
    }

    public void buildTempletList(List<DelegateAdapter.Adapter> templetAdapterList, TempletInfo templet) {
        templetAdapterList.add(new BookHeaderTempletAdapter(templet, callback, context, 13, 1001));
        StoreSubTempletAdapter mSectionData2Adapter = new StoreSubTempletAdapter(context, callback, templet, false, 13, 2, position);
        templetAdapterList.add(mSectionData2Adapter);

    }

}
