/*
 * One row in a comic chapter download list. bindData fills the title, the divider visibility and a
 * status area from a ComicCatalogInfo. A click toggles that chapter's downloadMark and asks the
 * ComicCatalogView given through setComicDownLoadUI to refresh its bottom bar. The constructor
 * inflates the layout, then looks up the child views, then installs the listener, so every view
 * field is filled before any bind or click. bindData turns clicking off for finished, downloading,
 * paused or failed chapters, so the toggle only reaches rows that are not in one of those states.
 */
package com.tormedex.view.comic;

import app.comic.select.ComicCatalogView;

import app.core.BookDbHelper;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.ComicPicFilter;

import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.database.bean.ComicCatalogPic;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * 漫画个人下载的按钮布局
 */
public class ComicDownloadItemView extends RelativeLayout {

    /**
     * Kept for inflating the layout and for the database lookup in bindData.
     */
    public Context context;

    public ImageView downloadIcon;
    public TextView titleText;
    public TextView completeText;
    public TextView rateText;
    public ImageView animIcon;
    public LinearLayout bottomLayout;
    public View divider;
    /**
     * The chapter last bound. The click listener changes its downloadMark in place, so any other
     * holder of the same object sees the new mark.
     */
    public ComicCatalogInfo catalogInfo;

    /**
     * 上次点击的时间,防止快速点击
     */
    public long lastClickTime = 0L;

    /**
     * Must be set through setComicDownLoadUI before a bound row is clicked, because the listener
     * calls it directly.
     */
    public ComicCatalogView downloadUI;

    public ComicDownloadItemView(Context context) {
        this(context, null);
    }

    public ComicDownloadItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The order matters: initClickListener uses downloadIcon, which initViews assigns.
        initViews();
        initSettings();
        initClickListener();
    }

    public final void initViews() {
        // Passing this as the root attaches the layout's children to this RelativeLayout, so the
        // returned view is this and the lookups below search it.
        final View view = LayoutInflater.from(context).inflate(R.layout.view_downloaditem_comic, this);
        downloadIcon = view.findViewById(R.id.imageview_download);
        titleText = view.findViewById(R.id.textview_title);
        completeText = view.findViewById(R.id.textview_completed);
        rateText = view.findViewById(R.id.textview_rate);
        animIcon = view.findViewById(R.id.imageview_anim);
        bottomLayout = view.findViewById(R.id.ll_bottom);
        divider = view.findViewById(R.id.divider);
    }

    public final void initSettings() {
    }

    public final void initClickListener() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clicks within 500 ms of the last accepted click are dropped. lastClickTime moves
                // only when a click is accepted. Example: a click accepted at 10000, then clicks
                // at 10400 (difference 400, ignored) and 10600 (difference 600, accepted).
                long curClickTime = System.currentTimeMillis();
                if ((curClickTime - lastClickTime) > 500L) {
                    if (catalogInfo != null) {
                        // Flips the icon's selected state and the mark together, between 0 and 1,
                        // so the two stay in step.
                        if (catalogInfo.isMarkDownload()) {
                            downloadIcon.setSelected(false);
                            catalogInfo.downloadMark = 0;
                        } else {
                            downloadIcon.setSelected(true);
                            catalogInfo.downloadMark = 1;
                        }
                        // The parent list recomputes its bottom bar from the marks it holds.
                        downloadUI.itemRefreshBottomView();
                    }
                    // Updated even when no chapter is bound yet, so the debounce window still
                    // starts.
                    lastClickTime = curClickTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 显示每个catalog对应的下载UI
     *
     * @param cci      ComicCatalogInfo实体
     * @param position 分割线的可见性
     * @param isUpdate true 时不重设选中图标和下载动画
     */
    public void bindData(ComicCatalogInfo cci, int position, boolean isUpdate) {
        // A null chapter leaves the previous binding and views unchanged.
        if (cci == null) {
            return;
        }
        catalogInfo = cci;
        titleText.setText(cci.catalogName);
        // position is passed straight to setVisibility, so callers must pass a View visibility
        // constant.
        divider.setVisibility(position);
        // First completion test: the chapter's own complete flag.
        if (cci != null && cci.isLoadComplete()) {
            //下载完成
            downloadIcon.setImageResource(R.drawable.v_uncheckcircle_icon);
            bottomLayout.setVisibility(GONE);
            completeText.setVisibility(VISIBLE);
            setClickable(false);
        } else {
            // Second completion test: the chapter is treated as done when it has pictures stored
            // and none of them is undownloaded. A null or empty picture list, or a null filter
            // result, falls through to the mark-based display below.
            ArrayList<ComicCatalogPic> list = BookDbHelper.getComicCatalogPics(context, cci);
            if (list != null && list.size() > 0) {
                ArrayList<ComicCatalogPic> picInfo = ComicPicFilter.getUndownloadedPics(list);
                if (picInfo != null && picInfo.size() == 0) {
                    //下载完成
                    downloadIcon.setImageResource(R.drawable.v_uncheckcircle_icon);
                    bottomLayout.setVisibility(GONE);
                    completeText.setVisibility(VISIBLE);
                    setClickable(false);
                    return;
                }
            }
            if (cci.isMarkDownload()) {
                //选中
                if (!isUpdate) {
                    downloadIcon.setImageResource(2131232570);
                    downloadIcon.setSelected(true);
                }
                completeText.setVisibility(GONE);
                rateText.setText(cci.getDownloadRate() + "%");
                //下载状态
                switch (cci.currentDownLoadStatus) {
                    case 2://下载中
                        rateText.setTextColor(getResources().getColor(2131100326));
                        rateText.setVisibility(View.VISIBLE);
                        if (!isUpdate) {
                            animIcon.setImageResource(R.drawable.download_anim);
                            ((AnimationDrawable) animIcon.getDrawable()).start();
                        }
                        // Replaces whatever icon the first bind set, so a downloading row never
                        // shows the selection icon.
                        downloadIcon.setImageResource(R.drawable.v_uncheckcircle_icon);
                        setClickable(false);
                        bottomLayout.setVisibility(View.VISIBLE);
                        break;
                    case 1://下载暂停
                        rateText.setTextColor(getResources().getColor(2131100153));
                        rateText.setVisibility(View.GONE);
                        animIcon.setImageResource(2131231450);
                        setClickable(false);
                        bottomLayout.setVisibility(View.VISIBLE);
                        downloadIcon.setImageResource(R.drawable.v_uncheckcircle_icon);
                        break;
                    case 3://下载出错
                        rateText.setTextColor(getResources().getColor(2131100153));
                        rateText.setVisibility(View.VISIBLE);

                        animIcon.setImageResource(2131231449);

                        downloadIcon.setImageResource(R.drawable.v_uncheckcircle_icon);
                        setClickable(false);
                        bottomLayout.setVisibility(View.VISIBLE);
                        break;
                    // Any other status hides the progress area and makes the row clickable
                    // again.
                    default:
                        bottomLayout.setVisibility(View.GONE);
                        setClickable(true);
                        break;
                }
            } else {
                //未选中
                downloadIcon.setImageResource(2131232570);
                // This branch turns clicking back on, so a reused row that was
                // finished or downloading becomes tappable here.
                downloadIcon.setSelected(false);
                completeText.setVisibility(GONE);
                bottomLayout.setVisibility(GONE);
                setClickable(true);
            }
        }
    }

    public void setComicDownLoadUI(ComicCatalogView comicDownLoadUI) {
        downloadUI = comicDownLoadUI;
    }
}
