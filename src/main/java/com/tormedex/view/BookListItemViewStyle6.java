/*
 * Renders one ranked book row. The constructors inflate one of two layouts, chosen by
 * ThemeStyles.isStyle19, find the child views and blank them with resetViews. bindData then fills
 * the views from a BookSimpleBean and the row's zero-based position. bindData repeats the same
 * style check, so the rank display matches the inflated layout: under style 19 it is a plain
 * number; otherwise the first three positions get icons and later ones get numbers with a
 * highlight or normal color. Author and tag views are null-checked, so a layout without them still
 * binds.
 */
package com.tormedex.view;

import app.core.ImageLoader2;
import app.core.ThemeStyles;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.bean.BookSimpleBean;

import java.util.List;

import util.TextFormatUtils;

public class BookListItemViewStyle6 extends LinearLayout {
    /**
     * ranks up to this index get the highlight color
     */
    public int highlightRank = 2;
    public AdapterImageView coverView;
    /**
     * first tag
     *
     */
    public TextView tagView;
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
    public Context mContext;

    /**
     * initView must run before resetViews, because resetViews dereferences the views that initView
     * looks up.
     */
    public BookListItemViewStyle6(Context context) {
        super(context);
        mContext = context;
        initView(null);
        resetViews();
        initExtra();
    }

    public BookListItemViewStyle6(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(attrs);
        resetViews();
        initExtra();
    }

    /**
     * Inflating with this as root makes the layout's views children of this vertical LinearLayout;
     * the same ids are looked up whichever layout was chosen.
     */
    public final void initView(AttributeSet attrs) {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        View view;
        if (ThemeStyles.isStyle19()) {
            view = LayoutInflater.from(getContext()).inflate(2131493369, this);
        } else {
            view = LayoutInflater.from(getContext()).inflate(2131493370, this);
        }
        coverView = view.findViewById(2131297083);
        titleView = view.findViewById(2131298610);
        authorView = view.findViewById(2131298607);
        introView = view.findViewById(2131298608);
        rankView = view.findViewById(2131298704);
        tagView = view.findViewById(2131298609);
    }

    public final void initExtra() {

    }

    /**
     * @param bookSimpleBean BookSimpleBean
     * @param pos            int
     */
    public void bindData(BookSimpleBean bookSimpleBean, int pos, boolean flag) {
        // A null bean leaves every view as it was, either blank from resetViews or showing an
        // earlier binding.
        if (bookSimpleBean != null) {
            // VIP takes precedence over the free mark; the empty mark in the last branch clears
            // any mark left from an earlier binding of this view.
            if (bookSimpleBean.isVipBook()) {
                coverView.setMark("VIP");
            } else if (bookSimpleBean.isFreeBookOrUser()) {
                coverView.setBookMark(getContext().getString(2131755426), getContext().getString(2131755237));
            } else {
                coverView.setMark("");
            }
            Resources resources = mContext.getResources();
            // An empty cover URL skips loading, so the cover keeps whatever image it already had;
            // the loader falls back to the same placeholder that resetViews sets.
            if (!TextUtils.isEmpty(bookSimpleBean.coverWap)) {
                ImageLoader2.getInstance().loadUrl(getContext(), coverView, bookSimpleBean.coverWap, 2131230729);
            }
            if (authorView != null) {
                authorView.setText(bookSimpleBean.author);
            }
            titleView.setText(bookSimpleBean.bookName);
            introView.setText(TextFormatUtils.formatText(bookSimpleBean.introduction));
            // Style 19 always shows a one-based number, e.g. pos 0 shows "1".
            if (ThemeStyles.isStyle19()) {
                rankView.setText(pos + 1 + "");
            } else {
                // Positions 0 to 2 replace the text with a left compound drawable; setBounds is
                // required because setCompoundDrawables, unlike the intrinsic-bounds variant,
                // draws nothing for a drawable without bounds.
                if (pos == 0) {
                    Drawable drawable = resources.getDrawable(2131231875);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rankView.setText("");
                    rankView.setCompoundDrawables(drawable, null, null, null);
                } else if (pos == 1) {
                    Drawable drawable = resources.getDrawable(2131231877);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rankView.setText("");
                    rankView.setCompoundDrawables(drawable, null, null, null);
                } else if (pos == 2) {
                    Drawable drawable = resources.getDrawable(2131231879);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rankView.setText("");
                    rankView.setCompoundDrawables(drawable, null, null, null);
                } else {
                    // Clears any icon left from a top-three binding before showing the number;
                    // e.g. pos 5 shows "6".
                    rankView.setCompoundDrawables(null, null, null, null);
                    rankView.setText(pos + 1 + "");
                }
                // With the default highlightRank of 2, pos 0 to 2 get the highlight color and pos
                // 3 onward the normal one.
                if (pos <= highlightRank) {
                    rankView.setTextColor(getResources().getColor(2131100293));
                } else {
                    rankView.setTextColor(getResources().getColor(2131100056));
                }
            }
            if (tagView != null) {
                List<String> tags = bookSimpleBean.tags;
                // The tag is shown only when the first tag is non-empty; a null or empty list, or
                // an empty first tag, hides the view with GONE.
                if (tags != null && tags.size() > 0) {
                    String firstTags = bookSimpleBean.tags.get(0);
                    if (!TextUtils.isEmpty(firstTags)) {
                        tagView.setVisibility(View.VISIBLE);
                        tagView.setText(bookSimpleBean.tags.get(0));
                    } else {
                        tagView.setVisibility(View.GONE);
                    }
                } else {
                    tagView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sets the same placeholder cover the loader uses and blanks the texts; rank drawables, colors
     * and tag visibility are left for bindData to set.
     */
    public final void resetViews() {
        coverView.setImageResource(2131230729);
        titleView.setText("");
        introView.setText("");
        rankView.setText("");
        if (authorView != null) {
            authorView.setText("");
        }
        if (tagView != null) {
            tagView.setText("");
        }
    }

}
