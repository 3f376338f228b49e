/*
 * A white topic-recommendation block for the search page that reuses the local-recommend layout.
 * bind sets the focus view's left title, hides its right side, and fills it with one
 * SearchRecommendWheelPic per subject item.
 */
package com.tormedex.view.search;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tormedex.R;
import com.tormedex.bean.search.SpecialRecommend;
import com.tormedex.bean.search.SpecialRecommendItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页专题推荐
 */


public class SpecialRecommendView extends LinearLayout {

    public SearchFocusView focusView;

    public SpecialRecommendView(Context context) {
        this(context, null);
    }

    public SpecialRecommendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public SpecialRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(attrs);
    }

    /**
     * Has no body; initView still calls it last.
     */
    public final void setListener() {
    }

    public void bind(SpecialRecommend specialRecommend) {
        // Null input returns early and leaves the focus view as it was.
        if (specialRecommend == null) {
            return;
        }
        focusView.setLeftTitle(specialRecommend.getLeft_title());
        // The right side is hidden on every bind, so this block never offers a "more" link.
        focusView.setRightVisibility(View.GONE);
        List<View> viewList = new ArrayList<>();
        // The list is used without a null check, so a null subject list throws
        // NullPointerException at datas.size(); an empty list passes an empty view list to
        // setViews.
        List<SpecialRecommendItem> datas = specialRecommend.getSubjectRecommend();
        for (int i = 0; i < datas.size(); i++) {
            //每个子view都新建
            SpecialRecommendItem item = datas.get(i);
            SearchRecommendWheelPic pic = new SearchRecommendWheelPic(getContext());
            // Every picture gets specialRecommend.index as its position, the same for all items;
            // SearchRecommendWheelPic sends its search log only when that value is 0 or more.
            pic.bindData(item, specialRecommend.index);
            viewList.add(pic);
        }

        focusView.setViews(viewList);

    }

    public final void initView(AttributeSet attrs) {
        setBackgroundColor(Color.WHITE);
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(getContext()).inflate(R.layout.layout_search_local_recommend, this, true);
        // Must follow the inflate call, since focusview only exists once the layout is attached to
        // this view.
        focusView = findViewById(R.id.focusview);
        setListener();
    }
}
