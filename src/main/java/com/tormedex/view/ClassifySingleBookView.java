/*
 * Shows one book row in a category list. initView inflates the layout and caches its child views,
 * and bindBook fills them from a ClassifyBook. For the first two positions bindBook shows a rank
 * label, and for the rest it shows a cover mark.
 */
package com.tormedex.view;

import app.core.ImageLoader2;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormedex.bean.classify.ClassifyBook;

import util.TextFormatUtils;

public class ClassifySingleBookView extends ConstraintLayout {
    public Context context;
    public AdapterImageView coverImage;
    public TextView rankText;
    public TextView titleText;
    public TextView clickTipsText;
    public TextView introText;
    public TextView authorText;

    public ClassifySingleBookView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * The layout params are RelativeLayout params set before inflating, so the parent must accept
     * that type. The child views are looked up once here and reused by every bindBook call.
     */
    public final void initView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        LayoutInflater.from(context).inflate(R.layout.view_find_single_book, this);
        coverImage = findViewById(R.id.imageView_book_cover);
        rankText = findViewById(R.id.textview_rank_index);
        titleText = findViewById(R.id.textview_book_name);
        clickTipsText = findViewById(R.id.clickTips);
        introText = findViewById(R.id.textview_book_introduce);
        authorText = findViewById(R.id.textview_author);
    }

    /**
     * A null book returns without touching any view, so whatever the previous bind showed stays on
     * screen.
     */
    public void bindBook(ClassifyBook book, int position) {
        if (book != null) {
            ImageLoader2.getInstance().loadImageFromContext(context,coverImage,book.getImg_url());
            titleText.setText(book.getBook_name());
            clickTipsText.setText(book.getClick_tips());
            introText.setText(TextFormatUtils.formatText(book.getIntroduction()));
            // The three parts are joined with " · ". For example, author X, status Y and size 30
            // give "X · Y · 30字".
            authorText.setText(book.getAuthor() + " · "
                    + book.getStatus_show() + " · "
                    + book.getTotal_word_size() + "字");
            // Positions 0 and 1 clear the cover mark and show the rank label with the position
            // plus four, so position 0 reads "TOP 4" and position 1 reads "TOP 5". Every other
            // position hides the label.
            if (position == 0 || position == 1) {
                coverImage.setMark("");
                rankText.setVisibility(VISIBLE);
                rankText.setText("TOP " + (position + 4));
            } else {
                // VIP takes precedence over free. A book that is neither gets an empty mark, so a
                // reused view does not keep the previous book's label.
                if (book.isVip()) {
                    coverImage.setMark("VIP");
                } else if (book.isFreeBookOrUser()) {
                    coverImage.setBookMark(getContext().getString(R.string.mark_free), getContext().getString(R.string.mark_color_orange_ffa6));
                } else {
                    coverImage.setMark("");
                }
                coverImage.setSingBook(book.isSingBook());
                rankText.setVisibility(GONE);
            }
        }
    }
}
