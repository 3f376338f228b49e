/*
 * Shows a category's detail items in a vertical grid whose column count depends on the active
 * theme style. The list and its category id, title and position come from the fragment arguments
 * in initData. They reach the adapter only once the fragment is visible to the user, either right
 * away in initData or later in setUserVisibleHint. bindCategoryData uses the adapter created in
 * initView and binds at most once.
 */
package app.ui.fragment;

import app.core.ThemeStyles;
import app.ui.decoration.DividerDecoration;
import app.maintype.BaseFragment2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dz.lib.utils.ALog;
import com.tormedex.adapter.MainTypeStyle4Adapter;
import com.tormedex.bean.MainTypeBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import java.util.ArrayList;

@SensorsDataFragmentTitle(title = "MainTypeContentFragmentStyle4")
public class MainTypeStyle4Fragment extends BaseFragment2 {

    public MainTypeStyle4Adapter adapter;
    /**
     * Read from the "categoryName" argument as a serialized list.
     */
    public ArrayList<MainTypeBean.CategoryDetailItemBean> categoryDetails;
    public String categoryId = "";
    public String categoryTitle = "";
    public String categoryPos = "";

    public boolean userVisible;
    /**
     * Set after the first successful bind so later visibility changes do not reload the adapter.
     * It stays false while the list is null or empty, so a later visible call can still bind.
     */
    public boolean dataLoaded;

    public MainTypeStyle4Fragment() {
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_type_style4, container, false);
    }

    @Override
    public void initData(View view) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            categoryDetails = (ArrayList<MainTypeBean.CategoryDetailItemBean>) arguments.getSerializable(
                    "categoryName");
            categoryId = (String) arguments.get("categoryId");
            categoryTitle = (String) arguments.get("categoryTitle");
            categoryPos = (String) arguments.get("categoryPos");
            // If the fragment is already visible when the arguments are read, binding happens now,
            // because an earlier setUserVisibleHint found no list to bind.
            if (userVisible) {
                bindCategoryData();
            }
        }
    }

    public final void bindCategoryData() {
        //绑定分类
        if (!dataLoaded && categoryDetails != null && categoryDetails.size() > 0) {
            adapter.updateData(categoryDetails, categoryId, categoryTitle, categoryPos);
            dataLoaded = true;
        }
    }


    @Override
    public void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.rv);

        // Three columns by default, two with a divider for styles 11 and 18, and one with a
        // divider for style 19.
        int spancount = 3;
        if (ThemeStyles.isStyle11() || ThemeStyles.isStyle18()) {
            spancount = 2;
            recyclerView.addItemDecoration(new DividerDecoration(getContext(), 2));
        } else if (ThemeStyles.isStyle19()) {
            spancount = 1;
            recyclerView.addItemDecoration(new DividerDecoration(getContext(), 1));
        }

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spancount);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MainTypeStyle4Adapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setListener(View view) {

    }


    @Override
    public boolean needUmengPv() {
        return false;
    }

    @Override
    public String getTagName() {
        return "MainTypeContentFragment";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ALog.debug("setUserVisibleHint::" + isVisibleToUser);
        // The flag is kept even when false so initData knows whether to bind.
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            bindCategoryData();
        }
    }
}
