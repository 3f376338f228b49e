/*
 * Shows one banner ad cell in a one-column grid. Each holder gets a BannnerStoreAdView, and on
 * bind the holder is asked to refresh its ad, at most once every three seconds across all binds of
 * this adapter.
 */
package app.store.templet;

import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.BannnerStoreAdView;

public class BannerAdAdapter extends BaseTempletAdapter<BannerAdHolder> {

    /**
     * Time in milliseconds of the last ad refresh. Because it starts at 0, the first bind always
     * refreshes.
     */
    public long lastClickTime = 0;


    public BannerAdAdapter(TempletInfo templet) {
        super(templet);
    }


    @Override
    public int getItemViewType(int position) {
        return 63;
    }

    @Override
    public BannerAdHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BannerAdHolder(new BannnerStoreAdView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(BannerAdHolder holder, int position) {
        //3秒内只刷新一次广告
        long time = System.currentTimeMillis();
        // After a refresh at time 0, binds at 1000 and 2500 ms skip refreshAd. A bind at 3001 ms
        // refreshes and moves this mark.
        if (time - lastClickTime > 3 * 1000) {
            holder.refreshAd();
            lastClickTime = time;
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutHelper layoutParams = new GridLayoutHelper(1);
        layoutParams.setBgColor(-1);
        return layoutParams;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

}
