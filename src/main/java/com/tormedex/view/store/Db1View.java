/*
 * Store card for a single book, filled from the first item of a template. bindTemplet sets title,
 * description, VIP and sing marks, cover, warning, struck-through price, an optional limit
 * progress bar, and the action button. Attaching to a window reports exposure through the
 * presenter. Clicks are debounced: the button buys when the action type is "5" and opens the
 * reader when it is "4"; the card body opens book details. A successful purchase moves the
 * progress bar forward one and turns the button into a read button. The two-argument constructor
 * supplies the presenter that reporting and clicks rely on.
 */
package com.tormedex.view.store;

import app.core.ImageLoader2;
import app.core.ViewUtils2;
import app.presenter.StoreTempletPresenter;
import app.widget.ToastUtils;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormedex.R;
import com.tormedex.bean.PackBook;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletActionInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.pay.LoadBookListener;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import util.TextFormatUtils;

/**
 * db1 item view
 */
public class Db1View extends LinearLayout implements View.OnClickListener {

    public AdapterImageView coverImage;
    public TextView titleText;
    public TextView delLineText;
    public TextView descText;
    public TextView limitText;
    public TextView warnText;
    public RelativeLayout progressLayout;
    public StoreProgressBar progressBar;
    public TextView actionButton;
    public SubTempletInfo subInfo;
    public StoreTempletPresenter presenter;
    public TempletInfo templetInfo;
    /**
     * Template index and item position from bindTemplet, passed unchanged to every presenter
     * logging call.
     */
    public int templetIndex;
    public int templetPos;

    public Db1View(Context context) {
        super(context);
        initView();
        initData();
        // Listeners are bound after initView because they attach to the inflated button.
        bindClickListeners();
    }

    public Db1View(Context context, StoreTempletPresenter presenter) {
        this(context);
        // this(context) has already run initView, initData and bindClickListeners, so the
        // presenter is null during that setup.
        this.presenter = presenter;
    }

    public final void initData() {

    }

    public final void initView() {
        setBackgroundResource(R.drawable.selector_item);
        setOrientation(HORIZONTAL);

        LayoutInflater.from(getContext()).inflate(R.layout.itemview_templet_light_db1, this);
        delLineText = findViewById(R.id.item_save_money);  //划线金额
        progressBar = findViewById(R.id.progressbar);
        delLineText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  //中划线

        coverImage = findViewById(R.id.imageview);
        titleText = findViewById(R.id.item_title);
        descText = findViewById(R.id.item_desc);
        //按钮
        actionButton = findViewById(R.id.textView_buy);
        ViewUtils2.applyTextStyle(actionButton);
        limitText = findViewById(R.id.item_title_view_percent);
        //活动警告提示
        warnText = findViewById(R.id.item_warn);
        //进度条
        progressLayout = findViewById(R.id.view_with_progress);
    }

    /**
     * 图片加载
     */
    public void loadCover() {
        if (coverImage == null) {
            return;
        }
        if (subInfo == null) {
            return;
        }

        // Only the first URL in img_url is used, and a missing or empty list leaves the string
        // empty so no request is made.
        String imgUrl = "";
        if (subInfo.img_url != null && subInfo.img_url.size() > 0) {
            imgUrl = subInfo.img_url.get(0);
        }

        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoader2.getInstance().loadUrl(getContext(),
                    coverImage, imgUrl, R.drawable.store_item_book_cover_default_page);

        }
    }

    /**
     * 接口获得bean 数据
     */
    public void bindTemplet(TempletInfo info, int position, int pos) {
        if (info == null) {
            return;
        }

        templetInfo = info;
        templetIndex = position;
        templetPos = pos;

        // Only the first template item is shown; items must hold at least one entry or get(0)
        // throws.
        SubTempletInfo subInfo = info.items.get(0);
        if (subInfo == null) {
            return;
        }
        // If the first item is null, the template fields above are already updated but the
        // previous subInfo and views remain.
        this.subInfo = subInfo;

        titleText.setText(subInfo.title);
        descText.setText(TextFormatUtils.formatText(subInfo.desc));
        if (subInfo.isVipBook()) {
            coverImage.setMark("VIP");
        } else {
            coverImage.setMark("");
        }
        coverImage.setSingBook(subInfo.isSingBook());

        String imgUrl = "";
        if (subInfo.img_url != null && subInfo.img_url.size() > 0) {
            imgUrl = subInfo.img_url.get(0);

            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoader2.getInstance().loadUrl(getContext(),
                        coverImage, imgUrl, R.drawable.store_item_book_cover_default_page);
            }
        }
        warnText.setText(subInfo.warn);


        delLineText.setText(subInfo.del_line);


        // Without a limit, the progress area is hidden and the description gets two lines; with
        // one, it shows progress and gets one line.
        if (subInfo.limit <= 0) {
            progressLayout.setVisibility(GONE);
            descText.setMaxLines(2);
        } else {
            String limitStr = String.format(getContext().getString(R.string.store_db9_item_title), subInfo.limit);
            limitText.setText(limitStr);

            // Integer division truncates: has_got 3 with limit 8 gives 300 / 8 = 37 percent.
            int percent = subInfo.has_got * 100 / subInfo.limit;
            progressBar.setProgress(percent);
            String percentStr = getContext().getString(R.string.store_db9_item_limit_num, percent + "%");
            progressBar.setProgressStr(percentStr);

            descText.setMaxLines(1);
            progressLayout.setVisibility(VISIBLE);
        }
        TempletActionInfo actionInfo = subInfo.action;
        if (actionInfo != null) {
            // Action type "0" disables the button and every other type enables it. A null action
            // leaves the button as a previous bind set it.
            if ("0".equals(actionInfo.type)) {
                actionButton.setEnabled(false);
            } else {
                actionButton.setEnabled(true);
            }
            actionButton.setText(subInfo.action.title);
        }

    }

    /**
     * 绑定监听
     */
    public final void bindClickListeners() {
        actionButton.setOnClickListener(this);
        setOnClickListener(this);
    }

    public final void reportExposure() {
        if (presenter == null) {//以防presenter未进行初始化
            return;
        }
        if (subInfo == null) {
            return;
        }
        if (presenter.isNscChannel()) {
            return;
        }
        // The common type is set on the item before it is logged.
        subInfo.setCommonType("3");
        presenter.logClickEvent(templetInfo, templetIndex, subInfo, templetPos);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so a card that is detached and attached again reports again.
        reportExposure();
    }

    // 计算上次双击事件
    public long lastClickTime = 0;

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        long tempTime = System.currentTimeMillis();
        // lastClickTime is updated on every click, accepted or not, so steady fast tapping keeps
        // being dropped. Example: taps at 1000, 1300 and 1600 ms accept only 1000, since 1600 is
        // 300 ms after 1300.
        if (tempTime - lastClickTime > 500) {
            if (view.getId() == R.id.textView_buy) {
                if (subInfo.action != null) {
                    if (subInfo.action.type.equals("5")) {
                        presenter.purchaseBook(subInfo.action, subInfo.id, new LoadBookListener() {
                            @Override
                            public void success(String status, String bookId, PackBook packBook) {
                                if (subInfo.limit > 0) {
                                    // The bar shows one more item than has_got: has_got 3 with
                                    // limit 8 gives 400 / 8 = 50 percent.
                                    int percent = (subInfo.has_got + 1) * 100 / subInfo.limit;
                                    progressBar.setProgress(percent);
                                    String percentStr = getContext().getString(R.string.store_db9_item_limit_num, percent + "%");
                                    progressBar.setProgressStr(percentStr);
                                }

                                // With the type now "4", the next button click takes the branch
                                // that opens the reader.
                                subInfo.action.type = "4"; //改变为去阅读
                                actionButton.setText("去阅读");
                                presenter.logClickEvent(templetInfo, templetIndex, subInfo, templetPos);
                            }

                            @Override
                            public void fail(String status, String desc) {
                                // Status "4" fails silently; every other status shows desc as a
                                // toast.
                                switch (status) {
                                    case "4":
                                        break;
                                    default:
                                        ToastUtils.showShortGravity(desc);
                                        break;
                                }
                            }
                        });
                        // Logged as soon as the purchase request is started, without waiting for
                        // success or failure.
                        presenter.logBookEvent(templetInfo, templetIndex, subInfo, templetPos, subInfo.action.getCommenActionType());
                    } else if (subInfo.action.type.equals("4")) {
                        presenter.openSubTempletReader(subInfo);
                        presenter.logBookEvent(templetInfo, templetIndex, subInfo, templetPos, subInfo.action.getCommenActionType());
                    }
                }
            } else {
                // A card-body click does nothing when the item has no id.
                if (!TextUtils.isEmpty(subInfo.id)) {
                    presenter.openBookDetail(subInfo.id);
                    if (subInfo.action != null) {
                        presenter.logBookEvent(templetInfo, templetIndex, subInfo, templetPos, subInfo.action.getCommenActionType());
                    }
                }
            }


        }
        lastClickTime = tempTime;
        // Click tracking runs for every click, including those dropped by the debounce.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 清除封面图
     */
    public void clearCover() {
        if (coverImage == null) {
            return;
        }
        // Cancels any pending Glide request on the cover, then loads a null URL through
        // ImageLoader2 so the old image is not left showing.
        Glide.with(getContext()).clear(coverImage);
        ImageLoader2.getInstance().loadUrl(getContext(), coverImage, null, 0);
    }

}
