/*
 * Builds a store section header row whose title and optional action label come from a TempletInfo,
 * and turns a tap anywhere on the row into a presenter action. The constructor stores context and
 * presenter, then inflates the layout, then attaches the click listener. bindData may be called
 * again and again, and the click handler reads whichever TempletInfo was bound last.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.StoreTempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SjMoreTitleNewStyleView extends RelativeLayout {

    /**
     * Time in ms of the last click that was let through; starting at 0 means the first tap always
     * passes the 500 ms check.
     */
    public long lastClickTime;
    public TempletInfo templetInfo;
    public StoreTempletPresenter presenter;
    public TextView titleText;
    public TextView actionText;
    public Context context;
    public LinearLayout  actionLayout;

    public SjMoreTitleNewStyleView(Context context, StoreTempletPresenter presenter) {
        super(context);
        lastClickTime = 0;
        this.context = context;
        this.presenter = presenter;
        initView();
        setupExtras();
        initClickListener();
    }

    /**
     * Deletes every whitespace character, not just leading and trailing ones: for example "Hot
     * Picks\n" becomes "HotPicks". A null input yields an empty string rather than null, so
     * setText never receives null.
     */
    public String removeWhitespace(String str) {
        if (str != null) {
            Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
            Matcher matcher = pattern.matcher(str);
            return matcher.replaceAll("");
        }
        return "";
    }

    public void bindData(TempletInfo templetInfoTemp) {
        templetInfo = templetInfoTemp;

        titleText.setText(removeWhitespace(templetInfoTemp.title));

        // When action.title is empty the label keeps whatever text it had before, from the layout
        // or an earlier bind, while the action area is still shown.
        if (templetInfoTemp.action != null) {
            if (!TextUtils.isEmpty(templetInfoTemp.action.title)) {
                actionText.setText(templetInfoTemp.action.title);
            }
            actionLayout.setVisibility(VISIBLE);
        } else {
            actionLayout.setVisibility(GONE);
        }
    }

    public final void initClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Taps less than 500 ms after the last accepted one are dropped; the analytics
                // call below still runs for them.
                if (currentTime - lastClickTime > 500) {
                    if (templetInfo != null) {
                        presenter.handleAction(templetInfo.action, templetInfo.title, "");
                    }
                    lastClickTime = currentTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void initView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        setLayoutParams(layoutParams);

        int topPadding = DensityUtils.dpToPx(context, 16);
        int sidePadding = DensityUtils.dpToPx(context, 15);
        setPadding(sidePadding, topPadding, sidePadding, 0);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_custom_title_new_style, this);

        actionText = view.findViewById(R.id.textview_moreArrow);
        titleText = view.findViewById(R.id.textview_name);
        actionLayout = view.findViewById(R.id.layout_action);

    }

    public final void setupExtras() {
    }

}
