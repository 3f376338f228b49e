/*
 * Displays one search suggestion or result row, and its layout follows the runtime type of the
 * bound bean. That bean may be a local BookInfo, a suggestion bean (book, comic, author, tag or
 * no-result), or a system recommendation that is a hint line or a recommended book. bindData sets
 * texts and visibilities and records the row kind in resultType. It hands cover loading to
 * bindCover, which uses setViewStyle to set cover size, row height and title weight together. Book
 * suggestion and recommended-book rows log an exposure event through StatisticsManager on each
 * bind. Rows that finish bindData get the input key highlighted in the title.
 */
package com.tormedex.view.search;

import app.core.DeviceInfoUtils2;
import app.core.ImageLoader2;
import app.core.TimeUtils;
import app.core.ViewUtils2;
import app.core.ViewHelper;
import app.analytics.StatisticsManager;
import app.presenter.SearchPresenter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.activity.search.SearchSystemRecBean;
import com.tormedex.bean.AutoSearchLenovoBeanInfo;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.database.bean.BookInfo;
import com.iss.bean.BaseBean;

import java.util.HashMap;

/**
 * 搜索建议
 *
 */
public class SearchKeysView extends LinearLayout {


    /**
     * Only some branches assign it, so a reused view keeps its previous value when, for example, a
     * book suggestion has an empty book_id or a suggestion type is null.
     */
    public int resultType = 0; //结果类型，1：书籍或KOC书籍，2：联想或推荐书籍，3：作者或标签，4：暂无搜索结果，5：提示项

    public Context context;
    public TextView titleView, authorView, typeTextView, readTextView;
    public ImageView coverView;
    public TextView hintView;
    public LinearLayout coverLayout, dividerLayout, bottomLayout;
    public FrameLayout kocTagLayout;
    public View lineView;
    public SearchPresenter searchPresenter;
    public TextView moreTextView;
    /**
     * Read only when a hint row is bound, so setShowViewLine has to be called before bindData to
     * take effect.
     */
    public boolean showViewLine = true; //是否显示划线

    public SearchKeysView(Context context) {
        this(context, null);
    }

    public SearchKeysView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Looks up the child views once, so bindData and the style helpers can show, hide and resize
     * them on every bind without new lookups.
     */
    public final void initView() {
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(context).inflate(2131493858, this);
        titleView = view.findViewById(R.id.textview_title);
        readTextView = view.findViewById(R.id.textview_book_which);
        ViewUtils2.applyTextStyle(readTextView);
        authorView = view.findViewById(R.id.textview_book_author);
        typeTextView = view.findViewById(R.id.tv_isbook);
        coverView = view.findViewById(R.id.imageview_book_cover);
        dividerLayout = view.findViewById(R.id.layout_divider);
        moreTextView = view.findViewById(R.id.tv_more);
        bottomLayout = view.findViewById(R.id.linear_keys_bottom);
        hintView = view.findViewById(R.id.textview_history);
        ViewUtils2.applyTextStyle(hintView);
        coverLayout = view.findViewById(R.id.linear_cover_layout);
        lineView = view.findViewById(R.id.view_line);
        kocTagLayout = view.findViewById(R.id.book_koc_tag_container);
    }

    /**
     * isLast is passed to bindCover as isCanDivider, and position is used only in exposure logs.
     * Cover and KOC tag visibility are reset first because the same view may be rebound with a
     * different kind of bean.
     */
    public void bindData(String inputKey, BaseBean datas, boolean isLast, boolean isMoreData, int totalSum, int position) {
        coverLayout.setVisibility(VISIBLE);
        kocTagLayout.setVisibility(GONE);
        if (datas instanceof BookInfo) {
            BookInfo book = (BookInfo) datas;
            titleView.setText(book.bookname);
            titleView.setVisibility(VISIBLE);

            authorView.setText(book.author);
            bindCover("0", book.coverurl, isLast, isMoreData, totalSum);
            authorView.setVisibility(VISIBLE);

            // For local books the author line is also highlighted against the input key, besides
            // the title highlight at the end.
            ViewHelper.highlightMatches(authorView, inputKey, getResources().getColor(2131099975));
            if (book.isSing()) {
                readTextView.setText("收听");
            } else {
                readTextView.setText("阅读");
            }

            readTextView.setVisibility(VISIBLE);
            typeTextView.setVisibility(GONE);

            bottomLayout.setVisibility(GONE);
            resultType = 1;
        } else if (datas instanceof AutoSearchLenovoBeanInfo.AutoSearchLenovoBean) {
            readTextView.setVisibility(GONE);
            AutoSearchLenovoBeanInfo.AutoSearchLenovoBean item = (AutoSearchLenovoBeanInfo.AutoSearchLenovoBean) datas;
            // A non-empty book_alia is shown in place of title. When title is empty, the title
            // text and visibility keep their earlier values.
            if (!TextUtils.isEmpty(item.title)) {
                if (!TextUtils.isEmpty(item.book_alia)) {
                    titleView.setText(item.book_alia);
                } else {
                    titleView.setText(item.title);
                }
                titleView.setVisibility(VISIBLE);

            }
            // The suggestion's own type picks the default icon and size style, e.g. type "2" gets
            // style 0 and no divider.
            bindCover(item.type, item.cover_wap, isLast, isMoreData, totalSum);

            // type：1、5：书籍 2：作者 3：标签 4：漫画
            if ("1".equals(item.type) || "4".equals(item.type) || "5".equals(item.type) || item.isKocBook()) {
                // Logged on each bind, so rebinding the same item logs it again; buildLogMap
                // attaches its log, experiment and strategy ids.
                StatisticsManager.getInstance().logEvent("ssym", "1", "lxcsssj", "联想词搜索书籍", "0", "sjss", inputKey, "0", item.book_id, item.title, String.valueOf(position), "3", TimeUtils.getCurrentTime(), buildLogMap(item));
                // A role name is shown with a prefix and highlighted using roleName as the key.
                // Otherwise the author name, if any, is highlighted against the input key.
                if (!TextUtils.isEmpty(item.roleName)) {
                    authorView.setVisibility(VISIBLE);
                    authorView.setText("角色名：" + item.roleName);
                    ViewHelper.highlightMatches(authorView, item.roleName, getResources().getColor(2131099962));
                } else {
                    if (!TextUtils.isEmpty(item.author_name)) {
                        authorView.setVisibility(VISIBLE);
                        authorView.setText(item.author_name);
                    }
                    ViewHelper.highlightMatches(authorView, inputKey, getResources().getColor(2131099975));
                }


                typeTextView.setVisibility(VISIBLE);

                if (!TextUtils.isEmpty(item.book_id)) {
                    // KOC books count as 1, like local books, and other books with an id count as
                    // 2.
                    resultType = item.isKocBook() ? 1 : 2;
                }
                String typeValue = "4".equals(item.type) ? "「漫画」" : "「书籍」";
                typeTextView.setText(typeValue);
                kocTagLayout.setVisibility(item.isKocBook() ? VISIBLE : GONE);
                // For KOC items with a channel, the channel is saved through DeviceInfoUtils2 on
                // each bind.
                if (item.isKocBook() && !TextUtils.isEmpty(item.kocChannel)) {
                    DeviceInfoUtils2.saveChannel(getContext(), item.kocChannel);
                }
            } else if ("2".equals(item.type) || "3".equals(item.type)) {
                authorView.setVisibility(GONE);
                typeTextView.setVisibility(VISIBLE);
                String typeValue = "2".equals(item.type) ? "「作者」" : "「标签」";
                typeTextView.setText(typeValue);

                resultType = 3;
            } else if ("".equals(item.type)) {
                typeTextView.setVisibility(GONE);
                authorView.setVisibility(GONE);
                resultType = 4;
            }
            bottomLayout.setVisibility(GONE);
        } else if (datas instanceof SearchSystemRecBean) {
            //系统推荐
            SearchSystemRecBean searchSystemRecBean = (SearchSystemRecBean) datas;
            // itemType 1 is a hint line: the cover row is hidden and only the bottom hint layout
            // shows, with its divider line controlled by showViewLine.
            if (searchSystemRecBean.itemType == 1) {
                coverLayout.setVisibility(GONE);
                titleView.setText(searchSystemRecBean.itemTitle);
                titleView.setVisibility(GONE);
                coverView.setVisibility(GONE);
                authorView.setVisibility(GONE);
                readTextView.setVisibility(GONE);
                typeTextView.setVisibility(GONE);
                dividerLayout.setVisibility(GONE);

                hintView.setText(formatHintText(searchSystemRecBean.itemTitle));
                if (showViewLine) {
                    lineView.setVisibility(VISIBLE);
                } else {
                    lineView.setVisibility(GONE);
                }
                bottomLayout.setVisibility(VISIBLE);

                resultType = 5;
            } else {
                final BookDetailInfoResBean mDetailInfoResBean = searchSystemRecBean.detailInfoResBean;
                // Without a detail bean the method returns before any text or the title highlight
                // is set. The cover layout stays visible and the KOC tag hidden from the reset
                // above.
                if (mDetailInfoResBean == null) {
                    return;
                }
                StatisticsManager.getInstance().logEvent("ssym", "1", "lxctjsj", "联想词推荐书籍", "0", "sjss", inputKey, "0", mDetailInfoResBean.bookId, mDetailInfoResBean.bookName, String.valueOf(position), "3", TimeUtils.getCurrentTime());
                titleView.setText(mDetailInfoResBean.bookName);
                titleView.setVisibility(VISIBLE);

                authorView.setText(mDetailInfoResBean.author);
                bindCover("0", mDetailInfoResBean.coverWap, isLast, isMoreData, totalSum);

                String tag = "「书籍」";
                typeTextView.setText(tag);

                readTextView.setVisibility(GONE);
                authorView.setVisibility(GONE);

                dividerLayout.setVisibility(GONE);

                bottomLayout.setVisibility(GONE);
                coverView.setVisibility(VISIBLE);
                typeTextView.setVisibility(VISIBLE);

                resultType = 2;
            }
        }
        // Applied to every row that reaches this point, including hint rows whose title is hidden.
        ViewHelper.highlightMatches(titleView, inputKey, getResources().getColor(2131099975));
    }

    /**
     * Style 0 is used for author, tag and no-result rows, 1 for other book covers and 2 for type
     * "6". Cover size, row height and title weight are all set from the same value.
     */
    private void setViewStyle(int styleType) {
        setImgSize(styleType);
        setViewHeight(styleType);
        setTextStyle(styleType);

    }


    /**
     * Only text containing %1$s is formatted, with the presenter's current input key in its place,
     * so searchPresenter is needed only then. Other text is returned unchanged, and a null
     * hintText throws.
     */
    public final String formatHintText(String hintText) {
        if (hintText.contains("%1$s")) {
            return String.format(hintText, searchPresenter.getInputKey());
        } else {
            return hintText;
        }
    }

    /**
     * Types "0", "1", "4" and "6" are book covers, and local and recommended books pass "0". Any
     * other type keeps the initial icon value and leaves style and divider untouched.
     */
    public void bindCover(String type, String coverUrl, boolean isCanDivider, boolean isMoreData, int totalSum) {
        int defaultIconResId = -10;
        if ("1".equals(type) || "4".equals(type) || "0".equals(type) || "6".equals(type)) {//书籍
            defaultIconResId = 2131230729;
            if ("6".equals(type)) {
                setViewStyle(2);
            } else {
                setViewStyle(1);
            }

            // The more text shows only on the last row of sections with more than two results.
            // With totalSum 5 and isMoreData true it shows the first string plus "(5)", and with
            // isMoreData false the second string.
            if (isCanDivider) {
                if (totalSum <= 2) {
                    moreTextView.setVisibility(GONE);
                } else {
                    moreTextView.setVisibility(VISIBLE);
                    if (isMoreData) {
                        String moretext = getResources().getString(2131755931) + "(" + totalSum + ")";
                        moreTextView.setText(moretext);
                    } else {
                        moreTextView.setText(getResources().getString(2131755970));
                    }
                }
                dividerLayout.setVisibility(VISIBLE);
            } else {
                dividerLayout.setVisibility(GONE);
            }
        } else if ("2".equals(type)) {//作者
            defaultIconResId = 2131231673;
            setViewStyle(0);
            dividerLayout.setVisibility(GONE);
        } else if ("3".equals(type)) {//标签
            defaultIconResId = 2131231727;
            setViewStyle(0);
            dividerLayout.setVisibility(GONE);
        } else if ("".equals(type)) {//暂无搜索结果
            defaultIconResId = 2131232028;
            setViewStyle(0);
            dividerLayout.setVisibility(GONE);
        }

        // Background and image load run for every type, so the cover is made visible on author,
        // tag and no-result rows too.
        coverView.setBackgroundResource(2131232857);
        ImageLoader2.getInstance().loadUrl(getContext(), coverView, coverUrl, defaultIconResId);
        coverView.setVisibility(VISIBLE);
    }

    /**
     * Starts from the style-0 size. Style 1 keeps that width with a different height, style 2
     * changes both, and unknown styles keep style 0.
     */
    private void setImgSize(int type) {
        int height = 2131165791;
        int width = 2131165791;
        if (type == 1) {
            height = 2131165807;
            width = 2131165791;
        } else if (type == 2) {
            height = 2131165834;
            width = 2131165816;
        }
        // The existing params are changed in place and set back, so the view lays itself out
        // again.
        ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
        layoutParams.height = (int) getResources().getDimension(height);
        layoutParams.width = (int) getResources().getDimension(width);
        coverView.setLayoutParams(layoutParams);
    }

    /**
     * Style 2 gets a bold title and its own author top margin, and styles 0 and 1 share the
     * regular ones. authorView must sit in a LinearLayout, or the cast throws.
     */
    private void setTextStyle(int type) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) authorView.getLayoutParams();
        int divisor = 2131165809;
        if (type == 2) {
            divisor = 2131165679;
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            divisor = 2131165809;
            titleView.setTypeface(Typeface.DEFAULT);
        }
        layoutParams.topMargin = (int) getResources().getDimension(divisor);
        authorView.setLayoutParams(layoutParams);
    }

    /**
     * Sets the cover row height per style; unknown styles use the style-0 height.
     */
    private void setViewHeight(int type) {
        int height = 2131165822;
        if (type == 1) {
            height = 2131165831;
        } else if (type == 2) {
            height = 2131165867;
        }
        ViewGroup.LayoutParams layoutParams = coverLayout.getLayoutParams();
        layoutParams.height = (int) getResources().getDimension(height);
        coverLayout.setLayoutParams(layoutParams);
    }


    /**
     * Returns the divider container, which bindCover shows only on the last book row of a section.
     */
    public View getDivideView() {
        if (dividerLayout != null) {
            return dividerLayout;
        } else {
            return null;
        }
    }

    /**
     * Required before binding a hint whose text contains %1$s.
     */
    public void setSearchPresenter(SearchPresenter searchPresenter) {
        this.searchPresenter = searchPresenter;
    }

    public void setShowViewLine(boolean showViewLine) {
        this.showViewLine = showViewLine;
    }

    /**
     * Null ids are stored as null, since HashMap accepts null values.
     */
    public final HashMap<String, String> buildLogMap(AutoSearchLenovoBeanInfo.AutoSearchLenovoBean item) {
        HashMap<String, String> map = new HashMap<>();
        map.put("logId", item.logId);
        map.put("expId", item.expId);
        map.put("strategyId", item.strategyId);
        return map;
    }
}
