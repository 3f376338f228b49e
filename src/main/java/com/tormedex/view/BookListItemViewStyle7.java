/*
 * Renders one ranked book row from a single layout. The constructors inflate it, find the child
 * views and blank them; bindData then fills them from a BookSimpleBean and a zero-based position.
 * For the first three positions the rank text is hidden and a separate ImageView shows an icon;
 * later positions do the reverse and show pos + 1 as text. A popularity label appears only when
 * the bean carries a degree value.
 */
package com.tormedex.view;

import app.core.ImageLoader2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.bean.BookSimpleBean;

import util.TextFormatUtils;

public class BookListItemViewStyle7 extends LinearLayout {
    public AdapterImageView coverView;
    /**
     * popularity
     *
     */
    public TextView degreeView;
    /**
     * description
     *
     */
    public TextView introView;
    /**
     * author
     *
     */
    public TextView authorView;
    /**
     * ranking
     *
     */
    public TextView rankView;
    public TextView titleView;

    /**
     * Used instead of rankView for positions 0 to 2; bindData sets the visibility of both views on
     * every call.
     */
    public ImageView rankIconView;

    /**
     * initView must run before resetViews, because resetViews dereferences the views found there.
     */
    public BookListItemViewStyle7(Context context) {
        super(context);
        initView(null);
        resetViews();
        initExtra();
    }

    public BookListItemViewStyle7(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
        resetViews();
        initExtra();
    }

    public final void initView(AttributeSet attrs) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        // authorView is used without a null check in bindData and resetViews, so this layout must
        // contain it.
        View view = LayoutInflater.from(getContext()).inflate(2131493371, this);
        coverView = view.findViewById(2131297083);
        titleView = view.findViewById(2131298610);
        authorView = view.findViewById(2131298607);
        introView = view.findViewById(2131298608);
        rankView = view.findViewById(2131298704);
        degreeView = view.findViewById(2131298609);
        rankIconView = view.findViewById(2131297320);
    }

    public final void initExtra() {

    }

    /**
     * @param bookSimpleBean BookSimpleBean
     * @param pos            int
     */
    public void bindData(BookSimpleBean bookSimpleBean, int pos, boolean flag) {
        // A null bean leaves every view unchanged.
        if (bookSimpleBean != null) {
            if (bookSimpleBean.isVipBook()) {
                coverView.setMark("VIP");
            } else if (bookSimpleBean.isFreeBookOrUser()) {
                coverView.setBookMark(getContext().getString(2131755426), getContext().getString(2131755237));
            } else {
                coverView.setMark("");
            }
            // An empty cover URL skips loading and keeps the current image.
            if (!TextUtils.isEmpty(bookSimpleBean.coverWap)) {
                ImageLoader2.getInstance().loadUrl(getContext(), coverView, bookSimpleBean.coverWap, 2131230729);
            }
            authorView.setText(bookSimpleBean.author);
            titleView.setText(bookSimpleBean.bookName);
            introView.setText(TextFormatUtils.formatText(bookSimpleBean.introduction));
            // Each branch sets both visibilities because a reused row may previously have shown
            // the other view; e.g. pos 1 hides rankView and shows the second icon.
            if (0 == pos) {
                rankView.setVisibility(View.GONE);
                rankIconView.setVisibility(View.VISIBLE);
                rankIconView.setImageResource(2131231876);
            } else if (1 == pos) {
                rankView.setVisibility(View.GONE);
                rankIconView.setVisibility(View.VISIBLE);
                rankIconView.setImageResource(2131231878);
            } else if (2 == pos) {
                rankView.setVisibility(View.GONE);
                rankIconView.setVisibility(View.VISIBLE);
                rankIconView.setImageResource(2131231880);
            } else {
                // The rank drawables are cleared and the number is one-based; e.g. pos 3 shows
                // "4".
                rankView.setVisibility(View.VISIBLE);
                rankIconView.setVisibility(View.GONE);
                rankView.setCompoundDrawables(null, null, null, null);
                rankView.setText(pos + 1 + "");
            }
            // The degree string is used as given, followed by a fixed suffix; e.g. degree "980"
            // shows "980热度". An empty degree hides the label.
            if (degreeView != null) {
                String degreeStr = bookSimpleBean.degree;
                if (!TextUtils.isEmpty(degreeStr)) {
                    degreeView.setVisibility(View.VISIBLE);
                    degreeView.setText(degreeStr + "热度");
                } else {
                    degreeView.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Only the texts and cover are blanked; the visibility of rankIconView and rankView is left
     * for bindData to set.
     */
    public final void resetViews() {
        coverView.setImageResource(2131230729);
        titleView.setText("");
        authorView.setText("");
        introView.setText("");
        rankView.setText("");

        if (degreeView != null) {
            degreeView.setText("");
        }
    }

}
