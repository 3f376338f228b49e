/*
 * A 48 dp section header that shows a template's title and, when the template has an action, an
 * arrow and a "more" link. Tapping the link opens that action through the presenter, with taps
 * within 500 ms of the last accepted one dropped.
 */
package com.tormedex.view.freeArea;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.TempletPresenter;

import com.dz.lib.utils.DensityUtils;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

//更多标题View
public class FreeMoreTitleView extends RelativeLayout {

    private Context context;
    private TextView titleView;
    private ImageView arrowImage;
    private TextView moreView;
    private long lastClickTime = 0;
    private TempletPresenter presenter;
    private TempletInfo templet;

    public FreeMoreTitleView(Context context, TempletPresenter presenter) {
        super(context);
        // The context is stored before initView because initView inflates with it.
        this.context = context;
        this.presenter = presenter;
        initView();
        initData();
        setListener();
    }

    public FreeMoreTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initView();
        initData();
        setListener();
    }

    private void setListener() {
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentTimeMillis = System.currentTimeMillis();

                // lastClickTime moves only when the 500 ms window has passed, whether or not an
                // action was opened.
                if ((currentTimeMillis - lastClickTime) > 500) {
                    // A template without an action shows no link, so this check normally only
                    // matters for a tap before bindData has run.
                    if (templet != null && templet.action != null) {
                        presenter.openAction(templet.action, templet.title);
                    }
                    lastClickTime = currentTimeMillis;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The arrow and link visibility follow info.action on each bind, so a recycled header never
     * keeps a link from an earlier template. A null info leaves the view unchanged.
     */
    public void bindData(TempletInfo info) {
        if (info != null) {
            templet = info;
            titleView.setText(info.title);
            if (info.action != null) {
                arrowImage.setVisibility(VISIBLE);
                moreView.setVisibility(VISIBLE);
            } else {
                arrowImage.setVisibility(GONE);
                moreView.setVisibility(GONE);
            }
        }
    }

    private void initView() {
        // The 48 dp height is converted to pixels and applied as a fixed header height.
        int height = DensityUtils.dpToPx(context, 48);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));

        View view = LayoutInflater.from(context).inflate(R.layout.comment_morelayout, this);
        titleView = (TextView) view.findViewById(2131298767);
        arrowImage = view.findViewById(2131297068);
        moreView = view.findViewById(R.id.textViewMoreClick);
    }

    private void initData() {
    }
}
