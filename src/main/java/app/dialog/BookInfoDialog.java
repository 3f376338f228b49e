/*
 * Shows a book's cover, title, author, popularity, introduction and up to two tags in a dialog,
 * and reports taps on its buttons and cover to a BookInfoListener. showBook fills the views that
 * initView looked up, logs an analytics event and shows the dialog. setListener wires the cover,
 * cancel and confirm views to onClick, which dismisses the dialog and then calls the matching
 * listener method. The lastClickTime field drops repeated taps. A listener must be set through
 * setActionListener before any of those views is tapped, because onClick calls it directly.
 */
package app.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.ImageLoader2;
import app.analytics.StatisticsManager;

import com.tormedex.bean.BookSimpleBean;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;

public class BookInfoDialog extends AbsDialog implements View.OnClickListener {
    /**
     * Kept for the image loader call in showBook, which loads the cover against this activity.
     */
    public Activity activity;

    public TextView introText;
    public ImageView coverImage;
    public TextView titleText;
    public TextView authorText;

    public TextView tagOneText;
    public TextView tagTwoText;
    public TextView hotText;

    public Button cancelButton;
    public Button confirmButton;

    public BookInfoListener listener;

    /**
     * Time in milliseconds of the last tap that passed the 500 ms filter in onClick; starting at 0
     * lets the first tap through.
     */
    public long lastClickTime = 0;

    public BookInfoDialog(Activity activity) {
        super(activity, R.style.dialog_common_app);
        this.activity = activity;

        setContentView(R.layout.dialog_bookinfo_common);
        setProperty(1, 1);
    }

    @Override
    public void initData() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void initView() {
        introText = findViewById(R.id.textview_bookinfo_dialog_common_intro);
        coverImage = findViewById(R.id.imageview_bookinfo_dialog_common_cover);
        titleText = findViewById(R.id.textview_bookinfo_dialog_common_title);
        authorText = findViewById(R.id.textview_bookinfo_dialog_common_author);
        tagOneText = findViewById(R.id.textview_bookinfo_dialog_common_tag_one);
        tagTwoText = findViewById(R.id.textview_bookinfo_dialog_common_tag_two);
        hotText = findViewById(R.id.textview_bookinfo_dialog_common_hot);
        cancelButton = findViewById(R.id.button_reward_dialog_common_cancel);
        confirmButton = findViewById(R.id.button_reward_dialog_common_confirm);
    }

    /**
     * A null bean leaves every view as the previous call left it, but the analytics event is still
     * logged and the dialog is still shown.
     */
    public void showBook(BookSimpleBean bookSimpleBean) {
        if (bookSimpleBean != null) {
            ImageLoader2.getInstance().loadImageActivity(activity, coverImage, bookSimpleBean.coverWap);
            titleText.setText(bookSimpleBean.bookName);
            // String concatenation converts the author to text, so a null author is displayed as
            // the word null.
            authorText.setText(bookSimpleBean.author + "");
            // A hot value of 0 hides the field. Hot and intro are shown again when a later call
            // has values for them.
            if (bookSimpleBean.hot != 0) {
                hotText.setText(bookSimpleBean.hot + "");
                hotText.setVisibility(View.VISIBLE);
            } else {
                hotText.setVisibility(View.GONE);

            }
            if (!TextUtils.isEmpty(bookSimpleBean.introduction)) {
                introText.setText(bookSimpleBean.introduction);
                introText.setVisibility(View.VISIBLE);
            } else {
                introText.setVisibility(View.GONE);
            }
            // Only the first two tags are used. With [a, b, c] the tag views show a and b, with
            // [a] the second view is hidden, and a null or empty list hides both.
            List<String> tags = bookSimpleBean.tags;
            if (tags != null && tags.size() > 0) {
                if (tags.size() > 1) {
                    tagOneText.setText(tags.get(0));
                    tagOneText.setVisibility(View.VISIBLE);
                    tagTwoText.setText(tags.get(1));
                    tagTwoText.setVisibility(View.VISIBLE);
                } else {
                    tagOneText.setText(tags.get(0));
                    tagOneText.setVisibility(View.VISIBLE);
                    tagTwoText.setVisibility(View.GONE);
                }
            } else {
                tagOneText.setVisibility(View.GONE);
                tagTwoText.setVisibility(View.GONE);
            }
        }

        // Logged on every call before the dialog is shown, with type 0 and an empty string as the
        // third argument.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "0");
        StatisticsManager.getInstance().logEvent("ydqtjbg", map, "");
        show();
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // With the last handled tap at 1000 ms, a tap at 1400 ms is dropped and one at 1501 ms
        // passes. A dropped tap does not dismiss the dialog, does not reach the listener and does
        // not move lastClickTime.
        long nowTime = System.currentTimeMillis();
        // ignore clicks within 500 ms of the last handled one
        if (nowTime - lastClickTime > 500) {
            dismiss();
            if (v != null) {
                int resId = v.getId();
                if (resId == R.id.button_reward_dialog_common_cancel) {
                    listener.clickCancel();
                } else if (resId == R.id.button_reward_dialog_common_confirm) {
                    listener.clickConfirm();
                } else if (resId == R.id.imageview_bookinfo_dialog_common_cover) {
                    listener.imageClick();
                }
            }
            lastClickTime = nowTime;
        }
        // Runs for every tap, including those the time filter dropped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setListener() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        coverImage.setOnClickListener(this);
    }

    public void setActionListener(BookInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback is made after the dialog has already been dismissed.
     */
    public interface BookInfoListener {
        void clickConfirm();

        void clickCancel();

        void imageClick();
    }


}
