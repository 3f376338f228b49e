/*
 * Displays one store book entry (cover, title, author, description) as a card, and reports an
 * exposure each time the card is attached to a window. It also forwards clicks to a presenter,
 * with repeat taps filtered out. bind() stores the template, item, position and module index,
 * which the click listener and the reporting methods read later. setTempletPresenter must be
 * called first for clicks or reports to do anything, because both stop when presenter is null.
 * Exposures and clicks both go through reportClick, with action type "1" for an exposure and "2"
 * for a click. The tracking call runs on TaskRunner.
 */
package com.tormedex.view.store;

import app.core.BookDbHelper;
import app.core.DeviceInfoUtils2;
import app.core.ImageLoader2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.config.AppState;
import app.presenter.StoreTempletPresenter;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.view.AdapterImageView;
import com.melroro.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.analytics.EventTracker;

import app.http.TaskRunner;

public class SigleSmallBooKViewH extends ConstraintLayout {
    private AdapterImageView coverImage;
    private TextView descText;
    private TextView titleText;
    private TextView authorText;
    private TempletInfo templet;
    private SubTempletInfo subTemplet;
    private int position;

    private int moduleIndex;
    /**
     * Time in milliseconds of the previous tap, accepted or not. A tap is handled only when it
     * comes more than 500 ms after the last one.
     */
    private long lastClickTime;

    private StoreTempletPresenter presenter;

    public SigleSmallBooKViewH(Context context) {
        super(context);
        initView(null);
        initData();
        setListener();
    }

    public SigleSmallBooKViewH(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
        initData();
        setListener();
    }

    private void initData() {

    }

    /**
     * Picks the layout by SDK level: 19 and above uses sigle_signle_small_book_h_layout, lower
     * levels use sigle_small_book_h_layout. Both layouts must define the four ids looked up below,
     * or bind() would call setText on a null view.
     */
    private void initView(AttributeSet attrs) {
        setLayoutParams(new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (DeviceInfoUtils2.getSdkVersion() >= 19) {
            LayoutInflater.from(getContext()).inflate(R.layout.sigle_signle_small_book_h_layout, this);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.sigle_small_book_h_layout, this);
        }
        setBackgroundResource(R.drawable.selector_sigle_bg);
        coverImage = findViewById(R.id.image_book_cover);
        titleText = findViewById(R.id.text_title);
        authorText = findViewById(R.id.text_author);
        descText = findViewById(R.id.text_desc);
    }

    private void setListener() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                long time = System.currentTimeMillis();
                // The click is dropped until bind() and setTempletPresenter have both run, since
                // templet and presenter start as null.
                if (time - lastClickTime > 500 &&
                        templet != null && presenter != null) {
                    presenter.onSubTempletClick(subTemplet);
                    reportClick("2");
                }
                // Updated even for a dropped tap, so steady rapid tapping stays suppressed.
                // Example: with taps at 0, 400 and 800 ms after an accepted one, 400 and 800 are
                // each only 400 ms after the previous tap, so both are ignored.
                lastClickTime = time;

                // Runs for every tap, including ones the debounce dropped.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void setTempletPresenter(StoreTempletPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * type is received but not stored. Cover badges have a fixed precedence: VIP first, then free,
     * then limited-time free; otherwise the mark is cleared.
     */
    public void bind(TempletInfo templet, SubTempletInfo subTemplet, int type, int position, int moduleIndex) {
        this.templet = templet;
        this.moduleIndex = moduleIndex;
        this.subTemplet = subTemplet;
        this.position = position;
        titleText.setText(subTemplet.title);
        descText.setText(subTemplet.desc);
        authorText.setText(subTemplet.author);

        if (subTemplet.isVipBook()) {
            coverImage.setMark("VIP");
        } else {
            if (subTemplet.isFreeBookOrUser()) {
                coverImage.setBookMark(getContext().getString(R.string.free), getContext().getString(R.string.free_book_bg));
            } else if (subTemplet.isLimitFree()) {
                coverImage.setBookMark("限免", "#FF5C10");
            } else {

                coverImage.setMark("");
            }
        }
        coverImage.setSingBook(subTemplet.isSingBook());
        String coverUrl = "";
        // Only the first cover URL is used. When the list is null or empty, the loader is not
        // called and the image view keeps whatever it already shows.
        if (subTemplet.img_url != null && subTemplet.img_url.size() > 0) {
            coverUrl = subTemplet.img_url.get(0);
        }
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader2.getInstance().loadUrl(getContext(), coverImage, coverUrl, R.drawable.store_book_cover_default_h);
        }
    }

    /**
     * The checks run in order: no presenter, no bound item, or a channel for which isNscChannel()
     * is true each stop the report before anything is sent.
     */
    private void reportExpose() {
        if (presenter == null) return;

        if (subTemplet == null) {
            return;
        }
        if (presenter.isNscChannel()) {
            return;
        }
        // Sets common type "3" on the shared item object before both the exposure event and
        // presenter.logClickEvent run.
        subTemplet.setCommonType("3");

        reportClick("1");

        presenter.logClickEvent(templet, moduleIndex, subTemplet, position);
    }

    /**
     * Requires subTemplet to be non-null, because sensor_info is read without a check. Items
     * without sensor_info or with an empty logId are never tracked.
     */
    private void reportClick(final String actionType) {
        final String tempTitle = templet != null ? templet.title : "";
        if (presenter == null) {
            return;
        }
        if (subTemplet.sensor_info == null || TextUtils.isEmpty(subTemplet.sensor_info.logId)) {
            return;
        }
        // The runnable uses subTemplet, templet, position and moduleIndex as they were when it was
        // queued. A bind() in between does not change what is reported.
        final SubTempletInfo subTemplet = this.subTemplet;
        final TempletInfo templet = this.templet;
        final int position = this.position;
        final int moduleIndex = this.moduleIndex;
        // The database lookup and the tracking call run off the calling thread. tempTitle is
        // captured before the task is queued, but presenter is read from the field when the task
        // runs.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                // isAddBook becomes true only for an item with an id whose stored book is missing
                // or has an isAddBook value other than 2. For example, a stored record with
                // isAddBook 2 leaves it false, and so does an empty id.
                boolean isAddBook = false;
                if (!TextUtils.isEmpty(subTemplet.id)) {
                    BookInfo bookInfo = BookDbHelper.findBookInfo(AppState.getContext(), subTemplet.id);
                    if (bookInfo == null || 2 != bookInfo.isAddBook) {
                        isAddBook = true;
                    }
                }
                String common_type = "";

                // Items whose type is "1" take their action type from the nested action object;
                // all other items use their own.
                if (TextUtils.equals("1", subTemplet.type)) {
                    common_type = subTemplet.action.getCommenActionType();
                } else {
                    common_type = subTemplet.getCommenActionType();
                }

                // "1" sends an item-show event and "2" an item-click event. Any other actionType
                // sends nothing.
                if ("1".equals(actionType)) {
                    //进行上报
                    EventTracker.trackItemShowWithExp("bookcity_recommend",
                            subTemplet.sensor_info.expId, subTemplet.sensor_info.strategyId,
                            subTemplet.sensor_info.retrieveId, subTemplet.sensor_info.logId, "书城",
                            presenter.getChannelName(), tempTitle, position, "", "",
                            subTemplet.id, subTemplet.title, isAddBook,
                            "sc", "1", presenter.getChannelId(), presenter.getChannelName(),
                            presenter.getChannelPosition(), templet.id, tempTitle, moduleIndex + "", position + "",
                            common_type
                    );
                } else if ("2".equals(actionType)) {
                    // The arguments match the show event except for the event method and the "2"
                    // marker.
                    EventTracker.trackItemClickWithExp("bookcity_recommend",
                            subTemplet.sensor_info.expId, subTemplet.sensor_info.strategyId,
                            subTemplet.sensor_info.retrieveId, subTemplet.sensor_info.logId, "书城",
                            presenter.getChannelName(), tempTitle, position, "", "",
                            subTemplet.id, subTemplet.title, isAddBook,
                            "sc", "2", presenter.getChannelId(), presenter.getChannelName(),
                            presenter.getChannelPosition(), templet.id, tempTitle, moduleIndex + "", position + "",
                            common_type
                    );
                }
            }
        });
    }

    /**
     * An exposure is sent on every attach, including re-attaches. A card attached before bind()
     * sends nothing, because subTemplet is still null.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportExpose();
    }
}
