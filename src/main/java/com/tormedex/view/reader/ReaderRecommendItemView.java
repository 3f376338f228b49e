/*
 * Displays one recommended book: its cover, its name and up to two tag labels, with a light or
 * night look. bindData fills in the content and picks which tags to show. applyLightTheme and
 * applyNightTheme then recolour the views and toggle a mask over the item. The colour helpers skip
 * views whose text is empty, so a theme applied before bindData leaves those views unstyled.
 */
package com.tormedex.view.reader;

import app.core.ImageLoader2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tormedex.bean.BookSimpleBean;
import com.tormedex.view.BookImageView;
import com.tormedex.view.recharge.MaskView;

import java.util.List;

import util.ColorResolver;

public class ReaderRecommendItemView extends FrameLayout {

    //推荐书image
    public BookImageView bookCover;
    public MaskView maskView;
    //推荐书名称
    public TextView nameView;
    //标签一
    public ReaderRecommendTagView firstTagView;
    //标签二
    public ReaderRecommendTagView secondTagView;

    public ReaderRecommendItemView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Sets the light text colour, then for the two tag views replaces it with a tag colour and
     * background. Null views or views with empty text are left unchanged.
     */
    private void setColorLight(TextView tv) {
        if (tv != null && !TextUtils.isEmpty(tv.getText().toString())) {
            tv.setTextColor(ColorResolver.getColor(getContext(), 2131100122));
            if (firstTagView == tv || secondTagView == tv) {
                tv.setTextColor(ColorResolver.getColor(getContext(), 2131100050));
                tv.setBackground(ColorResolver.getDrawable(getContext(), 2131232940));
            }
        }
    }

    private void setNameColorNight(TextView tv) {
        if (tv != null && !TextUtils.isEmpty(tv.getText().toString())) {
            tv.setTextColor(ColorResolver.getColor(getContext(), 2131100109));
        }
    }

    /**
     * Night styling for tag views sets both text colour and background, while setNameColorNight
     * sets only the text colour.
     */
    private void setTagColorNight(TextView tv) {
        if (tv != null && !TextUtils.isEmpty(tv.getText().toString())) {
            tv.setTextColor(ColorResolver.getColor(getContext(), 2131100084));
            tv.setBackground(ColorResolver.getDrawable(getContext(), 2131232938));
        }
    }

    /**
     * A null bean or a null tag list leaves the views as they were. An empty list matches neither
     * branch, so the tag views keep their previous text and visibility.
     */
    public void bindData(BookSimpleBean mBookSimpleBean) {
        if (mBookSimpleBean != null) {
            nameView.setText(mBookSimpleBean.bookName);
            //加载图像
            ImageLoader2.getInstance().loadImageFromContext(getContext(), bookCover, mBookSimpleBean.coverWap);

            List<String> mBooktags = mBookSimpleBean.tags;
            if (mBooktags != null) {
                String mFirstLongTag = firstLongTag(mBooktags);
                // Two tags are shown only when there are at least two and none has three or more
                // characters. For example, ["ab","cd"] shows "ab" and "cd".
                if (mBooktags != null && mBooktags.size() > 1 && TextUtils.isEmpty(mFirstLongTag)) {
                    firstTagView.setTag(mBooktags.get(0));
                    secondTagView.setTag(mBooktags.get(1));
                    secondTagView.setVisibility(View.VISIBLE);
                } else if (mBooktags.size() > 0) {
                    if (TextUtils.isEmpty(mFirstLongTag)) {
                        firstTagView.setTag(mBooktags.get(0));
                    } else {
                        firstTagView.setTag(mFirstLongTag);
                    }
                    secondTagView.setVisibility(GONE);
                }
            }
        }
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(2131493488, this, true);
        bookCover = findViewById(2131296389);
        maskView = findViewById(2131297712);
        nameView = findViewById(2131296395);
        firstTagView = findViewById(2131297964);
        secondTagView = findViewById(2131297965);
    }

    /**
     * The light theme hides the mask that the night theme shows.
     */
    public void applyLightTheme() {
        maskView.setVisibility(View.GONE);
        setColorLight(nameView);
        setColorLight(firstTagView);
        setColorLight(secondTagView);
    }

    /**
     * 返回该书籍第一个长标签
     *
     * @param tags tags
     * @return String String
     */
    public final String firstLongTag(List<String> tags) {
        // Stays an empty string when no tag qualifies, and bindData checks for exactly that.
        String firstLongTagString = "";
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                String mTagString = tags.get(i);
                // Null tags, empty tags and tags shorter than three characters are skipped, and
                // the scan stops at the first match.
                if (!TextUtils.isEmpty(mTagString) && mTagString.length() >= 3) {
                    firstLongTagString = mTagString;
                    break;
                }
            }

        }
        return firstLongTagString;
    }

    public void applyNightTheme() {
        maskView.setVisibility(View.VISIBLE);
        setNameColorNight(nameView);
        setTagColorNight(firstTagView);
        setTagColorNight(secondTagView);
    }
}
