/*
 * Shows one book search result as a row. bindData fills the cover and its mark, the title, score,
 * author, comic label and HTML intro from a BookDetailInfoResBean, and looks the book up in the
 * local database. That lookup sets both the button's label and what a tap on it does, so bindData
 * must run before the button is tapped. setSearchBooksPresenter must be called before any click,
 * because both click handlers go through the presenter. Tapping the row itself opens the book's
 * detail screen.
 */
package com.tormedex.view.search;

import app.core.BookDbHelper;
import app.core.ImageLoader2;
import app.core.ViewUtils2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.CloudShelfPresenter2;

import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.AdapterImageView;

public class SearchBooksView extends RelativeLayout {
    /**
     * Used by both click handlers; null until setSearchBooksPresenter runs.
     */
    public CloudShelfPresenter2 presenter;

    /**
     * The result last passed to bindData; a tap on the row does nothing while it is null.
     */
    public BookDetailInfoResBean bookDetail;
    /**
     * Time of the last add-button tap, used to drop taps that follow within one second.
     */
    public long                  lastClickTime;

    /**
     * Local database record for bookDetail, read at bind time; null when the book is not stored
     * locally.
     */
    public BookInfo bookInfo;

    public Button        addBookButton;
    public AdapterImageView      coverView;
    public TextView              authorView;
    public TextView              comicView;
    public TextView              fractionView;
    public TextView              titleView;
    public TextView              introView;

    /**
     * @param context 上下文
     */
    public SearchBooksView(Context context) {
        this(context, null);
    }

    /**
     * @param context 上下文
     * @param attrs   属性
     */
    public SearchBooksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The order matters: bindClickListeners needs addBookButton, which initViews finds in the
        // inflated layout.
        initViews();
        initExtra();
        bindClickListeners();
    }

    public final void initViews() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.search_book_content_view, this);
        coverView = (AdapterImageView) inflate.findViewById(R.id.imageview_cover);
        titleView = (TextView) inflate.findViewById(R.id.text_title);
        fractionView = (TextView) inflate.findViewById(R.id.text_des);
        authorView = (TextView) inflate.findViewById(R.id.text_author);
        introView = (TextView) inflate.findViewById(R.id.text_intro);
        comicView = (TextView) inflate.findViewById(R.id.text_comic);
        addBookButton = (Button) inflate.findViewById(R.id.button_add);
        ViewUtils2.applyTextStyle(titleView);
    }

    public final void initExtra() {

    }


    public final void bindClickListeners() {

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bookDetail != null) {
                    BookDetailActivity.launch(presenter.getActivity(), bookDetail.bookId);
                }
            }
        });

        addBookButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                long currentTimeMillis = System.currentTimeMillis();
                // lastClickTime is updated below even when a tap is ignored, so taps at 0, 800 and
                // 1600 ms act only on the first: each gap is measured from the previous tap, not
                // from the last accepted one.
                if (currentTimeMillis - lastClickTime > 1000) {
                    // Matches the label chosen in bindData: isAddBook == 2 means the button
                    // continues reading, otherwise it adds the book. The state is the one read at
                    // bind time, so the label and action stay the same until bindData runs again.
                    if (bookInfo != null && bookInfo.isAddBook == 2) {
                        presenter.onContinueRead(bookInfo);
                    } else {
                        presenter.addToShelf(bookDetail.bookId, bookDetail.isComic());
                    }
                }
                lastClickTime = currentTimeMillis;
            }
        });
    }

    /**
     * @param bean     数据
     * @param position 位置
     */
    @SuppressLint("SetTextI18n")
    public void bindData(BookDetailInfoResBean bean, int position) {
        this.bookDetail = bean;

        // VIP takes precedence over the free-book mark; the else branch clears the mark so a view
        // bound again does not keep one from an earlier book.
        if (bean.isVip()) {
            coverView.setMark("VIP");
        } else if (bean.isFreeBookOrUser()) {
            coverView.setBookMark(getContext().getString(R.string.string_book_mark_type_qianfei), getContext().getString(R.string.book_type_pay));
        } else {
            coverView.setMark("");
        }
        ImageLoader2.getInstance().loadImageFromContext(getContext(), coverView, bean.coverWap);
        titleView.setText(bean.bookName);
        // The score is shown with 分 appended, so a fraction of 8.5 shows as 8.5分.
        fractionView.setText(bean.getFraction() + "分");
        authorView.setText(bean.author);
        if (bean.isComic()) {
            comicView.setVisibility(View.VISIBLE);
        } else {
            comicView.setVisibility(View.GONE);
        }
        // Looked up again on each bind so the button follows the book's current local state.
        bookInfo = BookDbHelper.findBookInfo(getContext(), bean.bookId);
        if (bookInfo != null && bookInfo.isAddBook == 2) {
            addBookButton.setText("继续阅读");
        } else {
            addBookButton.setText("加入书架");
        }

        // The intro is parsed as HTML; null or empty text clears the view rather than leaving an
        // earlier book's intro.
        if (!TextUtils.isEmpty(bean.introduction)) {
            introView.setText(Html.fromHtml(bean.introduction));
        } else {
            introView.setText("");
        }
    }

    /**
     * setSearchBooksPresenter
     * 搜索结果书籍presenter
     *
     * @param presenter 书籍控制对象
     */
    public void setSearchBooksPresenter(CloudShelfPresenter2 presenter) {
        this.presenter = presenter;
    }
}
