/*
 * Shows a vertical card with icon, title and subtitle for one template entry, and when the entry
 * has no title fills it with one of three fixed placeholder sets chosen by styleType. On tap it
 * passes the entry's action to callback.handleActionType and, when a template is stored, the
 * template and entry to callback.exposeWithOverrides. The listener is set before callback is
 * assigned in the constructor, which works because the field is read only at click time.
 */
package com.tormedex.view.store;

import app.core.ImageLoader2;
import app.core.ViewUtils2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.StoreTempletPresenter;

import com.tormedex.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class Zt03View extends LinearLayout {
    public ImageView imageView;
    public TextView titleView;
    public TextView subtitleView;

    public Context context;
    public TempletInfo templetInfo;
    public SubTempletInfo subTempletInfo;
    public StoreTempletPresenter callback;
    public int sourceIndex;
    public int styleType;
    public long lastClickTime = 0L;

    public Zt03View(Context context, StoreTempletPresenter callback) {
        super(context);
        this.context = context;
        initView();
        initData();
        initClickListener();
        this.callback = callback;
    }

    /**
     * styleType both picks the placeholder set here and is passed to exposeWithOverrides as its
     * fourth argument on click.
     */
    public void bindData(TempletInfo templetInfo, SubTempletInfo subTempletInfo, int styleType, int sourceIndex) {
        this.subTempletInfo = subTempletInfo;
        this.templetInfo = templetInfo;
        this.styleType = styleType;
        this.sourceIndex = sourceIndex;
        String url = "";
        // hasTitle is checked first, so a titled entry shows its own text whatever styleType is;
        // without a title, styleType 0, 1 or 2 picks a placeholder set, and any other value leaves
        // all three views unchanged.
        if (hasTitle(subTempletInfo)) {
            titleView.setText(subTempletInfo.title);
            subtitleView.setText(subTempletInfo.subtitle);
            // If no non-empty URL is present, the image view is left as it was.
            if (subTempletInfo.img_url != null && subTempletInfo.img_url.size() > 0) {
                url = subTempletInfo.img_url.get(0);
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader2.getInstance().loadUrl(context, imageView, url, -10);
                }
            }
        } else if (styleType == 0) {
            // placeholder content per style when no data is given
            titleView.setText("古今言情");
            subtitleView.setText("浓情蜜意久久回味");
            imageView.setImageResource(R.drawable.ic_store_content_item_gender_female);
        } else if (styleType == 1) {
            titleView.setText("开启主编精品推荐");
            subtitleView.setText("全站精品书籍全搜罗");
            imageView.setImageResource(R.drawable.ic_store_content_item_gift_all);
        } else if (styleType == 2) {
            titleView.setText("优品特卖");
            subtitleView.setText("天天特价超值惠购");
            imageView.setImageResource(R.drawable.ic_store_content_item_gift_2);
        }
    }

    /**
     * True only for a non-null entry with a non-empty title, so an entry with an image but no
     * title shows placeholders.
     */
    public boolean hasTitle(SubTempletInfo subTempletInfo) {

        if (subTempletInfo == null) {
            return false;
        }

        if (TextUtils.isEmpty(subTempletInfo.title)) {
            return false;
        }

        return true;
    }

    public final void initView() {
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.img_store_book_item_bg);
        View view = LayoutInflater.from(context).inflate(R.layout.view_store_content_item_zt03, this);
        titleView = view.findViewById(R.id.tv_zt03_title);
        ViewUtils2.applyTextStyle(titleView);
        subtitleView = view.findViewById(R.id.tv_zt03_subtitle);
        imageView = view.findViewById(R.id.iv_zt03_icon);

    }

    public final void initData() {

    }

    public final void initClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With lastClickTime at 2000 ms, a click at 2800 ms gives 800, not above 1000, so
                // nothing reaches the presenter and the window is not reset; analytics tracking
                // still runs.
                long clickTime = System.currentTimeMillis();
                // ignore repeated clicks within one second
                if ((clickTime - lastClickTime) > 1000L) {
                    if (subTempletInfo != null) {

                        callback.handleActionType(subTempletInfo.action, subTempletInfo.type, subTempletInfo.title, "专题运营位");
                        if (templetInfo != null) {
                            callback.exposeWithOverrides(templetInfo, sourceIndex, subTempletInfo, styleType, "专题运营位", templetInfo.type);
                        }
                    }
                    lastClickTime = clickTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
