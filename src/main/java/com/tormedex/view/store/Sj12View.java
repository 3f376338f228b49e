/*
 * Displays one grid cell with a book's cover, title and author. It is built in code only: the
 * constructor takes the presenter, and no XML constructor exists. bind() fills the views and
 * stores the template, item, position and index. A debounced tap calls presenter.onSubTempletClick
 * and then presenter.logBookEvent. Each attach to a window tags the item with common type "3" and
 * calls presenter.logClickEvent, unless the presenter is missing, nothing is bound, or
 * isNscChannel() returns true.
 */
package com.tormedex.view.store;

import app.core.ImageLoader2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.AdapterImageView;
import com.melroro.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class Sj12View extends LinearLayout {
    private AdapterImageView coverImage;
    private TextView titleText;
    private TextView authorText;
    /**
     * The constructor's context, kept for inflating the layout and loading the cover image.
     */
    private Context context;
    private TempletInfo templet;
    private SubTempletInfo subTemplet;
    private long lastClickTime = 0;
    private StoreTempletPresenter presenter;

    private int position;
    private int index;

    public Sj12View(Context context, StoreTempletPresenter presenter) {
        super(context);
        this.context = context;
        this.presenter = presenter;
        initView();
        initData();
        initClick();
    }

    private void initData() {

    }

    private void initClick() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                // A tap counts only when more than 500 ms have passed since the last accepted tap
                // and an item is bound. For example, a tap 300 ms after an accepted one is ignored
                // and does not move lastClickTime.
                if (time - lastClickTime > 500 && subTemplet != null) {
                    lastClickTime = time;
                    if (templet == null || subTemplet == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    // presenter comes only from the constructor and is not null-checked here, so a
                    // view built with a null presenter cannot handle a tap.
                    presenter.onSubTempletClick(subTemplet);
                    //上报
                    presenter.logBookEvent(templet, index, subTemplet, position, "");


                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * The item is modified in place with common type "3" before logClickEvent runs, so later
     * readers of the same item see that value.
     */
    private void reportExpose() {
        if (presenter == null) return;

        if (subTemplet == null) {
            return;
        }
        if (presenter.isNscChannel()) {
            return;
        }
        subTemplet.setCommonType("3");

        presenter.logClickEvent(templet, index, subTemplet, position);
    }

    /**
     * Fires on every attach, so a view that is detached and attached again reports again.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportExpose();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.gridview_item_library_layout, this);
        coverImage = view.findViewById(R.id.image_book_cover);
        titleText = view.findViewById(R.id.text_title);
        authorText = view.findViewById(R.id.text_author);
    }

    /**
     * If either argument is null, the method returns before changing any field or view, so the
     * card keeps its previous content and click target.
     */
    public void bind(TempletInfo templet, SubTempletInfo subTemplet, int position, int index) {
        //设置参数获取
        if (templet == null || subTemplet == null) {
            return;
        }

        this.templet = templet;
        this.subTemplet = subTemplet;
        this.position = position;
        this.index = index;

        titleText.setText(subTemplet.title);
        authorText.setText(subTemplet.author);
        // Badge precedence is VIP, then free, then limited-time free; otherwise the mark is
        // cleared.
        if (subTemplet.isVipBook()) {
            coverImage.setMark("VIP");
        } else {
            if (subTemplet.isFreeBookOrUser()) {
                coverImage.setBookMark(getContext().getString(R.string.free), getContext().getString(R.string.free_book_bg));

            } else if (subTemplet.isLimitFree()) {
                coverImage.setBookMark("限免", "#FF5C10");

            } else {
                coverImage.setMark("");
            }
        }
        coverImage.setSingBook(subTemplet.isSingBook());

        String coverUrl = "";
        if (subTemplet.img_url != null && subTemplet.img_url.size() > 0) {
            coverUrl = subTemplet.img_url.get(0);
        }
        // Unlike the cards in the other two files, this loader call is made even when coverUrl
        // stays empty because the URL list is null or empty.
        ImageLoader2.getInstance().loadUrlDefault(context, coverImage, coverUrl);
    }
}
