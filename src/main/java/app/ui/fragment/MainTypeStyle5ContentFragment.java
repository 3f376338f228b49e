/*
 * Single-list category screen: a four-column grid showing each category name, then its topics and
 * detail items, in one flattened sequence. initView finds the views and sets spacing and the grid
 * layout. initData creates the CategoryPresenter and adapter, then calls loadData. The presenter
 * delivers parsed data through setMainTypeData and switches the content, loading and default areas
 * through showView, showEmpty, onError and hideLoadingView. A retry tap and a
 * "type_turndzrecharge" event with code 30125 both reload.
 */
package app.ui.fragment;

import app.comic.select.MainTypeView;
import model.MainTypeBookInfo;

import app.core.BookDbHelper;
import app.core.PrefsStore;
import app.core.NetworkUtils;

import app.config.AppState;

import app.maintype.BaseFragment2;

import app.presenter.CategoryLoader;
import app.presenter.CategoryPresenter;

import app.ui.list.LinearSpaceDecoration;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.DensityUtils;

import com.tormedex.adapter.MainTypeStyle5Adapter;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.view.DianzhongDefaultView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@SensorsDataFragmentTitle(title = "MainTypeContentFragmentStyle5")
public class MainTypeStyle5ContentFragment extends BaseFragment2 implements MainTypeView {

    public RecyclerView detailList;
    public RelativeLayout contentLayout;
    public DianzhongDefaultView defaultView;
    public LinearLayout loadingLayout;

    /**
     * Created in initData, not initView; loadData dereferences it, so a reload from a click or
     * event needs initData to have run.
     */
    public CategoryLoader presenter;
    public MainTypeStyle5Adapter adapter;

    @Override
    public String getTagName() {
        return "MainTypeContentFragmentStyle5";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131493277, container, false);
    }

    @Override
    public void initData(View view) {
        presenter = new CategoryPresenter(this);
        // The adapter is attached before loadData so setMainTypeData always has an adapter to
        // update.
        adapter = new MainTypeStyle5Adapter(getContext());
        detailList.setAdapter(adapter);
        loadData();
    }

    @Override
    public void initView(View view) {
        EventBusUtils.register(this);
        detailList = view.findViewById(2131298001);
        contentLayout = view.findViewById(2131298112);
        defaultView = view.findViewById(2131296696);
        loadingLayout = view.findViewById(2131297513);

        // 6dp spacing on both axes, handed to the item decoration.
        int leftRight = DensityUtils.dpToPx(mActivity, 6);
        int topBottom = DensityUtils.dpToPx(mActivity, 6);
        detailList.addItemDecoration(new LinearSpaceDecoration(leftRight, topBottom));
        // Four spans, vertical scrolling, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
        detailList.setLayoutManager(layoutManager);
    }

    @Override
    public void hideLoadingView() {
        // Shows the loading layout and hides the content and default views.
        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onError() {
        // getString needs an attached fragment, hence the isAdded guard.
        if (isAdded()) {

            loadingLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            defaultView.setImageviewMark(2131231482);
            defaultView.settextViewTitle(getString(2131756348));
            defaultView.setTextviewOper(getString(2131756352));
            defaultView.setOprateTypeState(View.VISIBLE);
            defaultView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        String type = message.getType();
        int messageCode = message.getRequestCode();
        // Both the type and code 30125 must match before reloading.
        if ("type_turndzrecharge".equals(type)) {
            if (messageCode == 30125) {
                loadData();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Same flow as the other category fragment. Offline, a cached response under "264" loads
     * categories and a missing or empty cache shows the error state; online, fetchCategories(null).
     */
    public final void loadData() {
        if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            HttpCacheInfo cacheInfo = BookDbHelper.findHttpCache(AppState.getContext(), "264");
            if (cacheInfo != null && !TextUtils.isEmpty(cacheInfo.response)) {
                presenter.loadCategories(cacheInfo.response);
            } else {
                onError();
            }
        } else {
            presenter.fetchCategories(null);
        }
    }

    @Override
    public void setListener(View view) {
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Hidden first so the next presenter callback decides which view is visible.
                defaultView.setVisibility(View.GONE);
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void showEmpty() {
        // The empty state hides the operation button, so unlike onError no retry is offered.
        if (isAdded()) {
            contentLayout.setVisibility(View.GONE);
            defaultView.setImageviewMark(2131231478);
            defaultView.settextViewTitle(getString(2131756080));
            defaultView.setOprateTypeState(View.GONE);
            defaultView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showView() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        defaultView.setVisibility(View.GONE);
    }

    @Override
    public void setMainTypeData(MainTypeBean mainTypeBean) {
        // Flattens per category: the index bean, then its topics, then its details. E.g. A with 2
        // topics and 3 details plus B with no topics and 1 detail gives A, 2 topics, 3 details, B,
        // 1 detail: 8 items.
        List<MainTypeBookInfo> list = new ArrayList<>();
        ArrayList<MainTypeBean.CategoryIndexBean> indexList = mainTypeBean.getCategoryNameList();
        for (MainTypeBean.CategoryIndexBean indexBean : indexList) {
            // Index, topic and detail beans all go into one List<MainTypeBookInfo>, so the adapter
            // receives them as that shared type.
            list.add(indexBean);

            // The preference is read once per category and only drops topic entries; detail items
            // below are added either way.
            if (!PrefsStore.initInstance(getContext()).isHideDetail()) {
                ArrayList<MainTypeBean.CategoryTopicBean> topicList = mainTypeBean.getCategoryTopicList(indexBean);
                if (topicList != null) {
                    list.addAll(topicList);
                }
            }

            // This local shadows the detailList field for the rest of the loop.
            ArrayList<MainTypeBean.CategoryDetailItemBean> detailList = mainTypeBean.getCategoryDetailByCategoryName(indexBean);
            if (detailList != null) {
                list.addAll(detailList);
            }
        }

        // The whole flattened list is passed to the adapter in one call after the loop.
        adapter.updateData(list);
    }

    @Override
    public boolean isCustomPv() {
        return true;
    }

    @Override
    public boolean needUmengPv() {
        return false;
    }
}
