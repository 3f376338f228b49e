/*
 * Two-pane category screen: an index list and a detail list, both RecyclerViews that a
 * MainTypePresenter fills. initView finds the views, applies style-specific padding and creates
 * the presenter; initData then binds both lists to it and calls loadData, so initView must run
 * first. The presenter reports back through showView, showEmpty, onError and hideLoadingView,
 * which switch between the content area, the loading layout and the default view. A retry tap on
 * the default view and an EventBus message of type "type_turndzrecharge" with code 30125 both
 * reload.
 */
package app.ui.fragment;

import app.comic.select.CategoryView;

import app.core.BookDbHelper;
import app.core.NetworkUtils;
import app.core.StyleConfig;
import app.core.ThemeStyles;

import app.config.AppState;

import app.maintype.BaseFragment2;

import app.presenter.MainTypeContentPresenter;
import app.presenter.MainTypePresenter;

import app.ui.decoration.DividerDecoration;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.DensityUtils;

import com.tormedex.bean.MainTypeBean;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.view.DianzhongDefaultView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

@SensorsDataFragmentTitle(title = "MainTypeContentFragment")
public class MainTypeContentFragment2 extends BaseFragment2 implements CategoryView {

    /**
     * Declared as MainTypeContentPresenter but assigned a MainTypePresenter in initView; it is
     * null until then, and every forwarding method here dereferences it.
     */
    public MainTypeContentPresenter presenter;
    public RecyclerView categoryList;
    public RecyclerView detailList;
    public RelativeLayout contentLayout;
    public DianzhongDefaultView defaultView;
    public LinearLayout loadingLayout;

    /**
     * Pure forwarding: the presenter renders the index into categoryList.
     */
    @Override
    public void setCategoryIndexList(ArrayList<MainTypeBean.CategoryIndexBean> list) {
        presenter.showIndex(categoryList, list);
    }

    @Override
    public void updateCategoryIndex(MainTypeBean.CategoryIndexBean item, int position) {
        presenter.onIndexClick(item, position);
    }

    @Override
    public String getTagName() {
        return "MainTypeContentFragment";
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131493274, container, false);
    }

    @Override
    public void initData(View view) {
        presenter.bindRecyclerViews(categoryList, detailList);
        loadData();
    }

    @Override
    public void initView(View view) {
        // Registration here is paired with unregister in onDestroy.
        EventBusUtils.register(this);
        categoryList = view.findViewById(2131298002);
        detailList = view.findViewById(2131298001);

        // Style7 adds a divider and uneven padding, 20dp left and 15dp right.
        if (ThemeStyles.isStyle7()) {
            detailList.addItemDecoration(new DividerDecoration(getContext(), 2));
            int padding = DensityUtils.dpToPx(mActivity, 20);
            int paddingRight = DensityUtils.dpToPx(mActivity, 15);
            detailList.setPadding(padding, 0, paddingRight, 0);
        }

        contentLayout = view.findViewById(2131298112);
        defaultView = view.findViewById(2131296696);
        loadingLayout = view.findViewById(2131297513);

        presenter = new MainTypePresenter(this);

        // Runs after the style7 block, so if both styles applied, this 8dp padding on each side
        // would replace the 20/15dp padding.
        if (TextUtils.equals(StyleConfig.getStyle(), "style9")) {
            int padding = DensityUtils.dpToPx(AppState.getContext(), 8);
            detailList.setPadding(padding, 0, padding, 0);
        }
    }

    /**
     * Shows the loading layout and hides the content and default views.
     */
    @Override
    public void hideLoadingView() {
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
        // The isAdded check matters because Fragment.getString needs an attached context and
        // throws otherwise.
        if (isAdded()) {
            loadingLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            defaultView.setImageviewMark(2131231482);
            defaultView.settextViewTitle(getString(2131756348));
            defaultView.setTextviewOper(getString(2131756352));
            // The operation button is made visible so the click listener from setListener can
            // trigger a retry.
            defaultView.setOprateTypeState(View.VISIBLE);
            defaultView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        String type = message.getType();
        int messageCode = message.getRequestCode();
        // Both the type and the request code must match; other messages are ignored.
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
     * With no network, shows the cached response stored under "264". A missing or empty cache shows
     * the error state. With the network reachable, the presenter gets showError(null).
     */
    public final void loadData() {
        if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
            HttpCacheInfo cacheInfo = BookDbHelper.findHttpCache(AppState.getContext(), "264");
            if (cacheInfo != null && !TextUtils.isEmpty(cacheInfo.response)) {
                presenter.showTitle(cacheInfo.response);
            } else {
                onError();
            }
        } else {
            presenter.showError(null);
        }
    }

    @Override
    public void setListener(View view) {
        defaultView.setOperClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The default view is hidden before reloading so the next presenter callback alone
                // decides what is visible.
                defaultView.setVisibility(View.GONE);
                loadData();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void showEmpty() {
        // Unlike onError, the empty state hides the operation button, so no retry is offered.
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
    public void setCategoryDetail(ArrayList<MainTypeBean.CategoryDetailItemBean> list,
                                  ArrayList<MainTypeBean.CategoryTopicBean> m_topics,
                                  String categoryName,
                                  String categoryId,
                                  String topic_title) {
        // All five detail arguments go to the presenter unchanged, together with detailList as the
        // target.
        presenter.showDetail(detailList, list, m_topics, categoryName, categoryId, topic_title);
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
