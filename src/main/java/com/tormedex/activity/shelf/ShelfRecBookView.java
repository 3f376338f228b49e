/*
 * A shelf recommendation row that shows one book's cover, title, author, introduction, a cover
 * mark and up to two tags. bindData stores the book, its position and its type, then fills in the
 * views. The click listener and onAttachedToWindow both read those stored fields to open the
 * reader and log statistics events, with action "2" for a click and "1" for being attached.
 * bindData has to run before any click, because the click handler reads bookid from the bound
 * book.
 */
package com.tormedex.activity.shelf;

import app.core.ImageLoader2;
import app.core.TimeUtils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dz.lib.utils.DensityUtils;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.AdapterImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.analytics.StatisticsManager;
import reader.ReaderLauncher;

public class ShelfRecBookView extends RelativeLayout {

    private TextView mTextViewTitle;
    private TextView mTextViewAuthor;
    private TextView mTextViewIntro;
    private TextView mTextViewMark1;
    private TextView mTextViewMark2;
    private AdapterImageView mImageView;
    private BookInfo bookInfo;
    /**
     * Time of the last click in milliseconds, used to throttle opening the reader.
     */
    private long clickDelayTime;
    /**
     * The bound position, logged as a string; for example, 3 becomes "3".
     */
    private int temPosition;
    private Context mContext;
    /**
     * Chooses the statistics ids and names and whether the title is bolded.
     */
    private boolean isNewBookType;

    public ShelfRecBookView(Context context) {
        this(context, null);
    }

    public ShelfRecBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(attrs);
        initData();
        setListener();
    }

    private void initView(AttributeSet attrs) {

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setBackgroundResource(R.drawable.selector_shelf_wel_recommend_bg);

        // Padding is 6 dp on top, 18 dp at the bottom and 16 dp on each side, all converted to
        // pixels.
        int padingTop = DensityUtils.dpToPx(mContext, 6);
        int padingBottom = DensityUtils.dpToPx(mContext, 18);
        int padingLair = DensityUtils.dpToPx(mContext, 16);

        setPadding(padingLair, padingTop, padingLair, padingBottom);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_shelf_rec_book_item, this);

        mImageView = view.findViewById(R.id.activity_shelf_rec_book_item_image);
        mTextViewTitle = view.findViewById(R.id.tv_title);
        mTextViewAuthor = view.findViewById(R.id.activity_shelf_rec_book_item_author);
        mTextViewIntro = view.findViewById(R.id.activity_shelf_rec_book_item_introduction);
        mTextViewMark1 = view.findViewById(R.id.activity_shelf_rec_book_item_mark1);
        mTextViewMark2 = view.findViewById(R.id.activity_shelf_rec_book_item_mark2);
    }

    private void initData() {

    }

    private void setListener() {
        setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {

                long curTime = System.currentTimeMillis();
                // clickDelayTime is updated on every click, including ignored ones. For example,
                // clicks at 1000, 1400 and 1800 ms open the reader only on the first, since each
                // gap is 400 ms. The exposure event is logged on every click either way.
                if (curTime - clickDelayTime > 500) {
                    jumpReaderPage(getContext(), bookInfo.bookid);

                }

                clickDelayTime = curTime;

                logExposure("2");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void bindData(BookInfo bookInfo, int temPosition, boolean isNewBookType) {
        this.bookInfo = bookInfo;
        this.temPosition = temPosition;
        this.isNewBookType = isNewBookType;

        mTextViewTitle.setText(bookInfo.bookname);
        // Only rows that are not the new-book type set the fake-bold flag here.
        if (!isNewBookType) {
            mTextViewTitle.getPaint().setFakeBoldText(true);
        }
        mTextViewIntro.setText(bookInfo.introduction);
        mTextViewAuthor.setText(bookInfo.author);


        // The mark is chosen in order: VIP first, then free or long-time free, then limited-time
        // free only when freeReadingTime is 0, and otherwise an empty mark.
        if (bookInfo.isVipBook()) {
            mImageView.setMark("VIP");
        } else if (bookInfo.isFreeBookOrUser() || bookInfo.isLongTimeFree()) {
            String markText = getContext().getString(R.string.free);
            String markTextColor = getContext().getString(R.string.free_color);
            mImageView.setBookMark(markText, markTextColor);
        } else if (bookInfo.isShowFreeStatus(getContext(), false) && bookInfo.freeReadingTime == 0) {
            String readWay = "限免";
            String augmented = "#FF5C10";
            mImageView.setBookMark(readWay, augmented);
        } else {
            mImageView.setMark("");
        }

        mImageView.setSingBook(bookInfo.isSing());


        String url = bookInfo.coverurl;
        // No cover load is started for an empty URL.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader2 imageLoader2 = ImageLoader2.getInstance();
            imageLoader2.loadUrl(getContext(), mImageView, url, -10);
        }

        List<String> tags = bookInfo.getTags();

        if (tags != null && tags.size() > 0) {

            // With two or more tags, only the first two are shown; for example, ["A","B","C"]
            // gives " · A" and " · B". With one tag the second view is hidden. With a null or
            // empty list both are hidden.
            if (tags.size() > 1) {

                mTextViewMark1.setText(" · " + tags.get(0));
                mTextViewMark1.setVisibility(VISIBLE);

                mTextViewMark2.setText(" · " + tags.get(1));
                mTextViewMark2.setVisibility(VISIBLE);

            } else {
                mTextViewMark1.setText(" · " + tags.get(0));
                mTextViewMark1.setVisibility(VISIBLE);
                mTextViewMark2.setVisibility(GONE);
            }

        } else {

            mTextViewMark1.setVisibility(GONE);
            mTextViewMark2.setVisibility(GONE);

        }

    }

    private static void jumpReaderPage(Context context, String bookid) {

        // The context is cast to Activity, so this row must be created with an Activity context or
        // the cast throws.
        ReaderLauncher.open(((Activity) context), 1, -1,
                bookid, null, 0L, false);

    }

    public void clearImageView() {
        if (mImageView != null) {
            // Clears any pending Glide request on the cover, then loads a null URL through
            // ImageLoader2 to reset the image.
            Glide.with(getContext()).clear(mImageView);
            ImageLoader2.getInstance().loadUrl(getContext(), mImageView, null, -10);

        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An exposure is logged each time the row is attached to a window.
        logExposure("1");

    }

    private void logExposure(String actionType) {

        // Rows that have not been bound log nothing.
        if (bookInfo == null) {
            return;
        }

        // The row type selects which pair of statistics ids and names is sent, along with the book
        // id, the book name and the position string.
        if (isNewBookType) {
            StatisticsManager.getInstance()
                    .logEvent("sj", actionType, "xssd", "新书速递", "0",
                            "xssd", "新书速递", "0",
                            bookInfo.bookid, bookInfo.bookname, "" + temPosition, "14",
                            TimeUtils.getCurrentTime());
        } else {
            StatisticsManager.getInstance()
                    .logEvent("sj", actionType, "xstj", "书架新书推荐", "0",
                            "xstj", "书架新书推荐", "0",
                            bookInfo.bookid, bookInfo.bookname, "" + temPosition, "14",
                            TimeUtils.getCurrentTime());
        }
    }

}
