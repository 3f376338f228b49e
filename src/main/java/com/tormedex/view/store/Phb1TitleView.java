package com.tormedex.view.store;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.StoreTempletPresenter;
import app.store.templet.PhbTempletBuilder;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

/**
 * The ranking templet's title and one tab per ranking; a tapped tab shows that ranking's books
 * in the list below.
 */
public class Phb1TitleView extends LinearLayout {
    public StoreTempletPresenter presenter;
    public TextView titleText;
    public LinearLayout tabs;
    public TempletInfo templet;
    public int selected;

    public Phb1TitleView(Context context, StoreTempletPresenter presenter) {
        super(context);
        this.presenter = presenter;
        setOrientation(VERTICAL);
        int pad = DensityUtils.dpToPx(context, 20);
        setPadding(pad, DensityUtils.dpToPx(context, 16), pad, DensityUtils.dpToPx(context, 8));
        titleText = new TextView(context);
        titleText.setTextSize(18);
        titleText.setTextColor(Color.parseColor("#222222"));
        addView(titleText);
        tabs = new LinearLayout(context);
        addView(tabs);
    }

    public void bindData(TempletInfo templet, final PhbTempletBuilder.RankTitleAdapter adapter, final int type) {
        this.templet = templet;
        titleText.setText(templet.title);
        tabs.removeAllViews();
        for (int i = 0; templet.items != null && i < templet.items.size(); i++) {
            final SubTempletInfo sub = templet.items.get(i);
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(sub.title);
            tab.setTextSize(14);
            tab.setPadding(0, DensityUtils.dpToPx(getContext(), 8), DensityUtils.dpToPx(getContext(), 18), 0);
            tab.setTextColor(Color.parseColor(i == selected ? "#FF5C10" : "#666666"));
            tab.setTypeface(i == selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = index;
                    adapter.subTemplet = sub;
                    adapter.bindSubTemplet(sub);
                    presenter.logClickEvent(Phb1TitleView.this.templet, type, sub, index);
                    bindData(Phb1TitleView.this.templet, adapter, type);
                }
            });
            tabs.addView(tab);
        }
    }
}
