/*
 * Fills one book card with a title, description, author, a cover image with a corner mark, and up
 * to two tag labels taken from the book's mark list. The constructor only inflates the layout and
 * looks up the child views; all content comes from bind. bind can be called again to reuse the
 * card for another book. JJSJEJ0ItemView creates one card per book and attaches its own click
 * handler to each.
 */
package com.tormedex.view.store;

import app.core.ImageLoader2;
import app.core.ViewUtils2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.view.AdapterImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍控件
 */
public class JJSJEJ0ItemBookView extends RelativeLayout {

    public TextView titleView;
    public TextView descView;
    public TextView authorNameView;
    public TextView firstMarkView;
    public TextView authorView;
    public AdapterImageView coverView;


    /**
     * Set before initViews runs, because inflation uses it.
     */
    public Context context;

    /**
     * JJSJEJ0ItemBookView
     *
     * @param context   context
     * @param presenter presenter
     */
    public JJSJEJ0ItemBookView(Context context, StoreTempletPresenter presenter) {
        super(context);
        this.context = context;
        initViews();
        initListener();
        initData();
    }

    public final void initViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_store_jjsjejo_item_book, this);
        titleView = rootView.findViewById(R.id.textview_title);
        ViewUtils2.applyTextStyle(titleView);
        descView = rootView.findViewById(R.id.textview_desc);
        authorNameView = rootView.findViewById(R.id.textview_primary);
        firstMarkView = rootView.findViewById(R.id.textview_first_mark);
        authorView = rootView.findViewById(R.id.textview_author);
        coverView = rootView.findViewById(R.id.imageview_cover);
    }

    public final void initListener() {
    }


    public void bind(SubTempletInfo subTempletInfo) {
        // A null entry leaves the card showing whatever it held before.
        if (subTempletInfo == null) {
            return;
        }

        titleView.setText(subTempletInfo.title);
        descView.setText(subTempletInfo.desc);
        authorNameView.setText(subTempletInfo.author);

        ArrayList<String> imageUrls = subTempletInfo.img_url;
        String imageUrl = "";
        if (imageUrls != null && imageUrls.size() > 0) {
            imageUrl = subTempletInfo.img_url.get(0);
        }


        // The cover mark is chosen in priority order: market status 12 gets the VIP mark, then
        // free books, then limited-time free books. Otherwise the mark is cleared, so a reused
        // card does not keep an old mark.
        if (subTempletInfo.marketStatus == 12) {
            coverView.setMark("VIP");
        } else if (subTempletInfo.isFreeBookOrUser()) {
            coverView.setBookMark(getContext().getString(R.string.free_simbol), getContext().getString(R.string.color_14b9c7));
        } else if (subTempletInfo.isLimitFree()) {
            coverView.setBookMark("限免", "#FF5C10");
        } else {
            coverView.setMark("");
        }

        coverView.setSingBook(subTempletInfo.isSingBook());

        // An empty URL skips loading, so the cover keeps its previous image.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader2.getInstance().loadUrl(getContext(), coverView, imageUrl, -10);
        }

        // Only the first two marks are shown. With three marks, the first goes to firstMarkView,
        // the second to authorView, and the third is dropped. With one mark authorView is hidden,
        // and with none both views are hidden.
        List<String> book_marks = subTempletInfo.book_marks;
        if (book_marks != null && book_marks.size() > 0) {
            if (book_marks.size() > 1) {
                firstMarkView.setText(book_marks.get(0));
                firstMarkView.setVisibility(VISIBLE);
                authorView.setText(book_marks.get(1));
                authorView.setVisibility(VISIBLE);

            } else {
                firstMarkView.setText(book_marks.get(0));
                firstMarkView.setVisibility(VISIBLE);
                authorView.setVisibility(GONE);
            }
        } else {
            firstMarkView.setVisibility(GONE);
            authorView.setVisibility(GONE);
        }

    }

    public final void initData() {
    }


}
