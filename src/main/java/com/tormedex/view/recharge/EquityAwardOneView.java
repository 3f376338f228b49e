/*
 * First user-rights module, made of a title, a vertical list of rights items and a "more" link.
 * The constructor builds it in a fixed order: it inflates the layout and finds the children, then
 * sets up the list adapter, then attaches the click handler. setData fills the title and list, or
 * hides the whole module when there are no items. Tapping "more" opens the user-rights page and
 * records the click for auto-tracking.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.EquityAwardAdapter;
import app.core.CellRechargeRouter;
import app.core.ListUtils;
import app.core.AmountTextHelper;

import com.tormedex.bean.EquityAwardItemInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 用户权益项目1
 *
 */
public class EquityAwardOneView extends RelativeLayout {

    public RecyclerView recyclerView;
    public TextView titleView;
    public TextView moreView;

    public EquityAwardAdapter adapter;

    public EquityAwardOneView(Context context) {
        this(context, null);
    }

    public EquityAwardOneView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EquityAwardOneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must run first, since initRecycler and initListeners use recyclerView and moreView,
        // which are only assigned here.
        initViews();
        initRecycler();
        initListeners();
    }

    public final void initListeners() {
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Navigation happens before the tracking call, and the tracking call runs after
                // every click.
                CellRechargeRouter.openUserRights(getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void initRecycler() {
        // The "module_1" tag lets the shared EquityAwardAdapter tell this list apart from the
        // other module.
        adapter = new EquityAwardAdapter("module_1");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_equity_award_one, this, true);
        titleView = findViewById(R.id.tv_title);
        moreView = findViewById(R.id.tv_more);
        recyclerView = findViewById(R.id.recycler_view);
        String moreText = getResources().getString(R.string.vip_equity_title_more);
        SpannableString builder = new SpannableString(moreText);
        // Underlines only the last three characters of the "more" text. For a 7-character string,
        // the span covers indices 4 to 7. The string needs at least three characters, or the start
        // index goes negative and setSpan throws.
        builder.setSpan(new UnderlineSpan(), moreText.length() - 3, moreText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colours the same last-three-character range as the underline, so the underlined part
        // stands out from the rest of the text.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_666666)), moreText.length() - 3, moreText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        moreView.setText(builder);
    }

    /**
     * setData
     *
     * @param title    标题
     * @param infoList EquityAwardItemInfo
     */
    public void setData(String title, List<EquityAwardItemInfo> infoList) {
        // An empty item list hides the whole module, and in that case the title and adapter keep
        // whatever they held before.
        if (!ListUtils.isEmpty(infoList)) {
            setVisibility(VISIBLE);
            AmountTextHelper.setText(titleView, title);
            adapter.setItems(infoList);

        } else {
            setVisibility(GONE);
        }

    }
}
