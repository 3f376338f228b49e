/*
 * Shows a centered dialog that promotes one book and offers three actions: read it, watch its
 * video, or close. After constructing the dialog, callers must call bindBook. bindBook stores the
 * book, picks one of three layouts, finds the views, wires the click handlers and logs a "show"
 * event. onClick and every report method read that stored bookInfo, so bindBook has to run first.
 * Reading or playing opens the reader or the video player, queues a background bookshelf insert
 * and logs an event, and every click ends by dismissing the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.StatisticsManager;
import app.core.BookDbHelper;
import app.core.ImageLoader2;

import app.http.TaskRunner;

import reader.ReaderLauncher;

import com.tormedex.activity.video.tiktok.TikTokPlayActivity;
import com.tormedex.bean.BookDetailInfoResBean;
import com.tormedex.database.bean.BookInfo;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

public class LosingUserDialog extends AbsDialog implements View.OnClickListener {

    /**
     * Kept so the reader can be opened from this activity when the read button is tapped.
     */
    public final Activity activity;
    public BookDetailInfoResBean bookInfo;
    public ImageView videoCover, coverImage;
    public TextView descriptionView, titleView;
    public ImageView closeButton;
    public TextView readButton;


    /**
     * Passes a fixed theme id to the parent and sizes the window at once, before bindBook has set
     * any content.
     */
    public LosingUserDialog(Activity activity) {
        super(activity, 2131821371);
        this.activity = activity;
        setupWindow();
    }

    @Override
    public void initData() {
        // Back-key and outside-touch cancelling are both turned off, so the only ways out are the
        // buttons handled in onClick.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Makes the window wrap its content and sit in the center. It clears the decor view's padding
     * so the theme's default window inset does not shrink the card. It returns early when there is
     * no window.
     */
    public final void setupWindow() {
        if (getWindow() == null) {
            return;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Dispatches on view id. The close button only logs a cancel. Read and play also add the
        // book to the shelf. All three branches fall through to dismiss, so a single tap always
        // closes the dialog.
        int id = v.getId();
         if (id == R.id.tv_read_book) {
            ReaderLauncher.open(activity, 1, -1, bookInfo.bookId, null, 0L, false);
            addToBookshelf();
            reportReadEvent();
        } else if (id == R.id.video_cover) {
             // Builds the player's video info from the same bean that bindBook stored, then
             // launches the player.
             TikTokPlayActivity.launch(getContext(), TikTokPlayActivity.generateVideoInfo(bookInfo), true);
             addToBookshelf();
             reportPlayEvent();
        } else if (id == R.id.close_button) {
            reportCancelEvent();
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Inserts a minimal BookInfo carrying only the book id and marketingType -1, on TaskRunner, so
     * the database write happens off the click. bookInfo is read when the task runs, not when it
     * is queued.
     */
    public final void addToBookshelf() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                BookInfo info = new BookInfo();
                info.marketingType = -1;
                info.bookid = bookInfo.bookId;
                BookDbHelper.insertBook(getContext(), info);
            }
        });
    }

    /**
     * This method and the three report methods after it differ only in the "type" value. Each logs
     * the "losing_user_dialog" event with the book id under "bid".
     */
    public final void reportShowEvent() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "show");
        params.put("bid", bookInfo.getBookId());
        StatisticsManager.getInstance().logEvent("losing_user_dialog", params, "");
    }

    public final void reportPlayEvent() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "play");
        params.put("bid", bookInfo.getBookId());
        StatisticsManager.getInstance().logEvent("losing_user_dialog", params, "");
    }

    public final void reportReadEvent() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "read");
        params.put("bid", bookInfo.getBookId());
        StatisticsManager.getInstance().logEvent("losing_user_dialog", params, "");
    }

    public final void reportCancelEvent() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "cancel");
        params.put("bid", bookInfo.getBookId());
        StatisticsManager.getInstance().logEvent("losing_user_dialog", params, "");
    }

    public void bindBook(BookDetailInfoResBean bookInfo) {
        this.bookInfo = bookInfo;
        int layoutId = R.layout.dialog_losing_user;
        // The empty video URL is checked first, so it wins over coverType. For example, videoUrl
        // "" with coverType 2 gives dialog_losing_user_2, while a non-empty URL with coverType 2
        // gives dialog_losing_user_3.
        if(TextUtils.isEmpty(bookInfo.videoUrl)){
            layoutId = R.layout.dialog_losing_user_2;
        }else if(bookInfo.coverType == 2){
            layoutId = R.layout.dialog_losing_user_3;
        }
        setContentView(layoutId);
        titleView = findViewById(R.id.tv_book_name);
        descriptionView = findViewById(R.id.tv_book_info);
        readButton = findViewById(R.id.tv_read_book);
        videoCover = findViewById(R.id.video_cover);
        coverImage = findViewById(R.id.image_cover);
        closeButton = findViewById(R.id.close_button);
        // The read and close listeners are attached unconditionally, so every one of the three
        // layouts must contain these two ids.
        readButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        titleView.setText(this.bookInfo.bookName);
        ImageLoader2.getInstance().loadUrlDefault(getContext(), coverImage, this.bookInfo.coverWap);
        // The description, video thumbnail and video click handler are set only when a video URL
        // exists. Without one, onClick's video branch can never fire and the description keeps the
        // layout's text.
        if(!TextUtils.isEmpty(bookInfo.videoUrl)){
            descriptionView.setText(this.bookInfo.introduction);
            ImageLoader2.getInstance().loadUrlDefault(getContext(), videoCover, this.bookInfo.coverVideoUrl);
            videoCover.setOnClickListener(this);
        }
        // The show event is logged when the book is bound, not when the dialog actually appears on
        // screen.
        reportShowEvent();
    }
}
