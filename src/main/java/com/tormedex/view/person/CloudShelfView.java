/*
 * Shows one cloud-shelf reading record as a row with cover, title, author, intro and an
 * add-or-open button. The constructor inflates the layout and then wires the listeners. bindData
 * fills the row and looks the book up through BookDbHelper, keeping the result in bookInfo, so the
 * button's choice between opening and adding reflects the record as it was at the last bindData.
 * Both the button and the long-press hand their work to the presenter given to
 * setPersonCloudShelfPresenter, which must be set before either is used.
 */
package com.tormedex.view.person;

import app.core.BookDbHelper;
import app.core.ImageLoader2;
import app.core.NetworkUtils;
import app.core.TimeUtils;
import app.core.ViewUtils2;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.CloudShelfPresenter;

import com.tormedex.bean.CloudShelfReadingRecordBookInfoBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.dialog.CustomDialogNew;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.StatisticsManager;

import app.widget.ToastUtils;

public class CloudShelfView extends RelativeLayout{

    /**
     * Kept for the network check made on long-press.
     */
    public Context context;
    public AdapterImageView coverView;
    public TextView titleView;
    public TextView authorView;
    public TextView introView;
    public TextView comicTag;
    public Button buttonAddShelf;
    public int position;
    public CloudShelfReadingRecordBookInfoBean bookBean;
    /**
     * Time of the last button tap in milliseconds, used to drop taps less than one second apart.
     */
    public long lastClickTime;
    /**
     * Local record found by bindData; null when the book is not stored locally.
     */
    public BookInfo bookInfo;
    public CloudShelfPresenter presenter;

    public CloudShelfView(Context context){
        this(context,null);
    }

    public CloudShelfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initView must run before setListeners, because setListeners attaches a listener to
        // buttonAddShelf, which initView looks up.
        initView();
        initData();
        setListeners();
    }

    public final void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_cloud_shelf_rv,this);
        coverView = view.findViewById(R.id.imageview_cover);
        titleView = view.findViewById(R.id.textView_item_title);
        authorView = view.findViewById(R.id.textView_item_author);
        introView = view.findViewById(R.id.textView_item_desc);
        comicTag = view.findViewById(R.id.textView_mark);
        buttonAddShelf = view.findViewById(R.id.button_add_shelf);
        ViewUtils2.applyTextStyle(titleView);
    }

    public final void initData(){

    }

    public void bindData(CloudShelfReadingRecordBookInfoBean bookBean, int position){
        this.bookBean = bookBean;
        if (bookBean.isVipBook()) {//设置vip，赠送
            coverView.setMark("VIP");
        } else if (bookBean.isFreeBookOrUser()) {
            coverView.setBookMark(getContext().getString(R.string.yj_text_fchd), getContext().getString(R.string.yj_text_SHARE));
        } else {
            // An empty mark clears any mark left from an earlier bindData call.
            coverView.setMark("");
        }

        coverView.setSingBook(bookBean.isSingBook());
        this.position = position;
        ImageLoader2.getInstance().loadImageFromContext(getContext(), coverView, bookBean.coverWap);
        titleView.setText(bookBean.bookName);
        authorView.setText(bookBean.author);
        if (bookBean.isComic()) {
            comicTag.setVisibility(VISIBLE);
        } else {
            comicTag.setVisibility(GONE);
        }

        bookInfo = BookDbHelper.findBookInfo(getContext(), bookBean.bookId);
        // An isAddBook value of 2 switches the button to continue reading; a missing record or any
        // other value shows add to shelf.
        if (bookInfo != null && bookInfo.isAddBook == 2) {
            buttonAddShelf.setText("继续阅读");
        } else {
            buttonAddShelf.setText("加入书架");
        }
        // An empty intro clears introView's text.
        if (!TextUtils.isEmpty(bookBean.indroduce)){
            // The intro is parsed as HTML, so its tags are rendered as formatting rather than
            // shown as text.
            introView.setText(Html.fromHtml(bookBean.indroduce));
        } else {
            introView.setText("");
        }
    }

    public final void setListeners() {
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Offline, the long-press only shows a toast; returning true in both cases
                // consumes the long-press.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    final CustomDialogNew dialog = new CustomDialogNew(getContext(), 2);
                    dialog.setTitle(getResources().getString(R.string.yj_remove_shelf_message));
                    //设置按钮监听
                    dialog.setCheckListener(new CustomDialogNew.CheckListener() {
                        @Override
                        public void clickConfirm() {
                            dialog.dismiss();
                            // The dialog is dismissed first, then the presenter is asked to delete
                            // the bound record.
                            presenter.deleteBook(bookBean);
                        }

                        @Override
                        public void clickCancel() {
                            dialog.dismiss();
                        }
                    });
                    //显示Dialog
                    dialog.show();
                } else {
                    ToastUtils.showShortRes(R.string.yj_net_no);
                }
                return true;
            }
        });

        buttonAddShelf.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                // lastClickTime is updated even for ignored taps, so taps 600 ms apart keep being
                // dropped: taps at 0, 600 and 1200 ms trigger only the first.
                if (currentTime - lastClickTime > 1000L) {
                    //打点

                    String pageKey = "5";
                    if (bookInfo != null && bookInfo.isAddBook == 2) {
                        // Page key 14 marks the continue-reading case, 5 the add case.
                        pageKey = "14";
                    }

                    if (getContext() != null && bookBean != null) {
                        // Marketing books are logged with a different source key, and the position
                        // is sent as a string.
                        StatisticsManager.getInstance()
                                .logEvent("wdysj", "2", "wdysj", "云书架",
                                        "0", bookBean.isMarketingBook() ? "ysj_cs" : "ysj", "云书架",
                                        "0", bookBean.bookId, bookBean.bookName,
                                        position + "", pageKey, TimeUtils.getCurrentTime());
                    }

                    // Same test as in bindData: open the stored book, otherwise add it by id,
                    // passing whether it is a comic.
                    if (bookInfo != null && bookInfo.isAddBook == 2){
                        presenter.openBook(bookInfo);
                    } else {
                        presenter.addBookToShelf(bookBean.bookId, bookBean.isComic());
                    }
                }
                lastClickTime = currentTime;
                // The tap is reported to the Sensors tracker whether or not it passed the
                // debounce.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });;
    }

    /**
     * 绑定Presenter
     */
    public void setPersonCloudShelfPresenter(CloudShelfPresenter presenter) {
        this.presenter = presenter;
    }
}
