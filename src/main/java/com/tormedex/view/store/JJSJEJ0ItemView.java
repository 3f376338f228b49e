/*
 * Renders one grouped book block: a heading plus a vertical list of book cards built from the
 * first item of a template. The style passed to the constructor picks the layout file, and its
 * parity picks the left or right decoration icons. bind rebuilds the card list on each call. Every
 * card gets a click handler that opens the book's detail and reports the click through the shared
 * presenter. All cards in the block use one debounce timestamp.
 */
package com.tormedex.view.store;

import app.core.ViewUtils2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 书籍分组控件
 */
public class JJSJEJ0ItemView extends RelativeLayout {

    public TextView titleView;
    public ImageView firstIcon;
    public ImageView secondIcon;
    public LinearLayout itemsContainer;

    public Context context;
    /**
     * Fixed at construction: 0 inflates the exist layout and any other value inflates the less
     * layout. Its parity separately picks the icon set in bind.
     */
    public int style;
    public StoreTempletPresenter tracker;

    /**
     * 构造函数
     *
     * @param context   应用上下文
     * @param presenter presenter
     * @param style     样式
     */
    public JJSJEJ0ItemView(Context context, StoreTempletPresenter presenter, int style) {
        super(context);
        this.context = context;
        tracker = presenter;
        this.style = style;
        initViews();
        initData();
        initListener();
    }

    public final void initViews() {

        View rootView = null;
        if (style == 0) {
            rootView = LayoutInflater.from(context).inflate(R.layout.view_store_jjsjejo_item_exist, this);
        } else {
            rootView = LayoutInflater.from(context).inflate(R.layout.view_store_jjsjejo_item_less, this);
        }

        titleView = rootView.findViewById(R.id.textview_item_title);
        ViewUtils2.applyTextStyle(titleView);
        firstIcon = rootView.findViewById(R.id.imageview_first);

        secondIcon = rootView.findViewById(R.id.imageview_second);

        itemsContainer = rootView.findViewById(R.id.linearlayout_container);
    }

    public final void initData() {
    }

    public final void initListener() {
    }

    /**
     * Shared by every card's click handler, so a tap on one book also blocks taps on other books
     * in this block for 500 ms.
     */
    public long lastClickTime = 0L;

    /**
     * 绑定数据
     *
     * @param templetInfo 模板
     */
    public void bind(TempletInfo templetInfo) {
        if (templetInfo == null) {
            return;
        }
        // A null or empty template, or a null first item, leaves the view unchanged.
        if (templetInfo.items == null || templetInfo.items.size() <= 0) {
            return;
        }

        // Only the template's first item is used; that item's own items are the books to list.
        final SubTempletInfo bookInfos = templetInfo.items.get(0);
        if (bookInfos == null) {
            return;
        }
        titleView.setText(bookInfos.title);
        // Style 0 gets the exist layout with left icons, style 1 the less layout with right icons,
        // and style 2 the less layout with left icons.
        if (style % 2 == 0) {
            firstIcon.setImageResource(R.mipmap.jjsjejo_item_left);
            secondIcon.setImageResource(R.mipmap.jjsjejo_item_left_top);
        } else {
            firstIcon.setImageResource(R.mipmap.jjsjejo_item_right);
            secondIcon.setImageResource(R.mipmap.jjsjejo_item_right_top);
        }
        List<SubTempletInfo> items = bookInfos.items;
        if (items != null && items.size() > 0) {
            // Old cards are removed only when the new list has entries; a null or empty list
            // leaves the previous cards in place.
            itemsContainer.removeAllViews();
            for (int i = 0; i < items.size(); i++) {
                final SubTempletInfo subTemplet = items.get(i);
                if (subTemplet != null) {
                    // A fresh card is created for each book on every bind. Null entries are
                    // skipped, so the card count can be lower than the list size.
                    JJSJEJ0ItemBookView jjsjEJ0ItemBookView = new JJSJEJ0ItemBookView(context, tracker);

                    jjsjEJ0ItemBookView.bind(subTemplet);
                    jjsjEJ0ItemBookView.setOnClickListener(new OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            long mCurTime = System.currentTimeMillis();
                            // 500ms 内的重复点击不处理
                            if ((mCurTime - lastClickTime) > 500L) {
                                // The timestamp moves only when a tap is accepted, so the 500 ms
                                // window counts from the last tap that opened a book.
                                lastClickTime = mCurTime;
                                tracker.openBookDetail(subTemplet.id);
                                tracker.reportBookEvent(30, 1006, subTemplet.id);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    itemsContainer.addView(jjsjEJ0ItemBookView);
                }

            }
        }


    }


}
