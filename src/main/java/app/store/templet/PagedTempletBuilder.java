/*
 * Builds a paged book section: a title row with a change button, followed by a
 * StoreSubTempletAdapter that shows one page of the templet's items at a time. buildItems must run
 * first, because it stores the templet and creates the page adapter that the title row's click
 * handler later refreshes. pageIndex is shared state: each accepted click advances it, and
 * sliceItems wraps it back to 0 once a page would start past the end of the list.
 */
package app.store.templet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.SjChangeTitleView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class PagedTempletBuilder {

    /**
     * 每页个数
     */
    public int pageSize = 6;
    /**
     * 当前页
     */
    public int pageIndex = 0;

    /**
     * Section position passed on to the page adapter.
     */
    public int sectionIndex;

    public StoreTempletPresenter listener;
    public TempletInfo templet;
    /**
     * Created in buildItems and reused by every accepted click to receive the next page.
     */
    public StoreSubTempletAdapter pageAdapter;

    public Context context;

    public PagedTempletBuilder(Context context, StoreTempletPresenter listener, int sectionIndex) {
        this.context = context;
        this.listener = listener;
        this.sectionIndex = sectionIndex;
    }

    public void buildItems(List<DelegateAdapter.Adapter> items, TempletInfo templet) {
        this.templet = templet;
        //更换一批 标题
        items.add(new ChangeTitleAdapter());

        //具体item
        pageAdapter= new StoreSubTempletAdapter(
                context, listener, templet, false, 7, 1, sectionIndex);
        // The slice starts from whatever pageIndex holds, which is 0 on a fresh builder.
        List<SubTempletInfo> tempItems = sliceItems(templet.items);
        pageAdapter.updateItems(0, tempItems, false);
        items.add(pageAdapter);
    }

    /**
     * Returns the current page as a List.subList view of the given list, so it is backed by that
     * list. Null or empty input gives null. With pageSize 6 and 14 items, page 0 covers 0 to 6,
     * page 1 covers 6 to 12 and page 2 covers 12 to 14. Page 3 would start at 18, past the end, so
     * pageIndex resets to 0 and the first six items are returned.
     */
    public final List<SubTempletInfo> sliceItems(List<SubTempletInfo> tempItems) {
        if (tempItems == null || tempItems.size() <= 0) {
            return null;
        }

        int startIndex = pageIndex * pageSize;
        int endIndex = startIndex + pageSize;
        if (startIndex >= tempItems.size()) {
            pageIndex = 0;
            startIndex = pageIndex * pageSize;
            endIndex = startIndex + pageSize;
        }
        // Clamps the last page so subList never reads past the list size.
        endIndex = Math.min(endIndex, tempItems.size());
        List<SubTempletInfo> pageItems = tempItems.subList(startIndex, endIndex);
        return pageItems;
    }


    /**
     * Title row whose change button advances the page. As an inner class it reads and writes the
     * builder's pageIndex, templet and pageAdapter.
     */
    public class ChangeTitleAdapter extends DelegateAdapter.Adapter<TempletViewHolder> {
        /**
         * Time of the last accepted click, used to drop clicks less than one second apart.
         */
        public long lastClickTime = 0;

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 16;
        }

        @Override
        public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TempletViewHolder(new SjChangeTitleView(context, listener));
        }


        @Override
        public void onBindViewHolder(TempletViewHolder holder, int position) {
            holder.bindChangeTitle(templet);
            // A fresh click listener is attached on each bind.
            holder.setChangeClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    long time = System.currentTimeMillis();
                    // Clicks within 1000 ms of the last accepted one leave the page unchanged, but
                    // they still reach the analytics call below.
                    if (time - lastClickTime > 1000) {
                        if (templet != null) {
                            // Incremented before slicing; sliceItems wraps it to 0 when it runs
                            // off the end.
                            pageIndex += 1;
                            List<SubTempletInfo> tempItems = sliceItems(templet.items);
                            pageAdapter.updateItems(0, tempItems, true);
                        }
                        lastClickTime = time;
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }


        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new GridLayoutHelper(1);
        }
    }
}
