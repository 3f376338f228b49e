/*
 * Runs the listening screen. The static launch methods start it, with a book extra when one is
 * given. initView binds the views and registers the panel and the floating view as listeners on
 * the shared AudioPlayer singleton. initData then creates the AudioPresenter and passes it the
 * intent. The presenter calls back through bindBookInfoData, setCatalogData and onAudioAttach to
 * fill in the cover, author, title and chapter count, and the downloaded cover also colours the
 * background. Lifecycle callbacks forward pause and resume to the panel, save the current
 * AudioInfo so onCreate can restore it into the player, and reset the player on destroy when
 * nothing is playing.
 */
package com.tormedex.activity.audio;

import app.analytics.ReaderEventReporter;
import app.comic.select.AudioBookView;
import app.core.BookDbHelper;
import app.core.DeviceInfoUtils2;
import core.GradientUtils;
import app.core.ImageLoader2;
import app.core.ImmersionHelper;
import app.core.PaletteCache;
import app.core.ReportHelper;
import app.dialog.ChapterErrorDialog;
import app.presenter.AudioPresenter;
import app.widget.AudioFloatManager;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tormedex.activity.SingCatalogActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventMessage;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 听书界面
 */
public class AudioActivity extends IssActivity implements AudioBookView, View.OnClickListener {

    /**
     * Returned by getTagName as this screen's tag.
     */
    private static final String TAG = "AudioActivity";

    /**
     * Hidden until showTimeSyncView reveals it in response to event 81111122.
     */
    private AudioTimeSyncView syncView;
    private AudioPresenter mPresenter;
    private AudioPanel audioPanel;

    private ConstraintLayout layout_cover;
    private ImageView imageView_cover;
    private ImageView iv_foreground;
    private TextView textView_title;
    private TextView textView_author;
    private ImageView imageView_more;

    private TextView tv_catalog;//章节目录

    private ViewGroup rl_root;

    private PopupWindow popupWindow;//弹出框
    private ImageView viewBlur;


    /**
     * The blended cover colour at alpha 150, used as the start colour of the background gradient.
     */
    private int translucentBgColor;
    /**
     * The opaque colour blended from the cover palette, used as the end colour of the gradient.
     */
    private int evaluate;
    ///覆盖View
    private View v_content_bg;

    /**
     * Unless isStop is true, the current ReportHelper JSON is attached as a "from" string extra.
     * AudioFloatView passes isStop true with a null book, so reopening from the floating control
     * carries neither extra.
     */
    public static void launch(Context context, BookInfo bookInfo, boolean isStop) {
        Intent intent = new Intent(context, AudioActivity.class);
        if (bookInfo != null) {
            intent.putExtra("book", bookInfo);
        }

        JSONObject currentJson = ReportHelper.currentJson;
        if (!isStop) {
            if (currentJson != null) {
                String pushStr = currentJson.toString();
                if (!TextUtils.isEmpty(pushStr)) {
                    intent.putExtra("from", pushStr);
                }
            }
        }

        // An Application context has no task to place the activity in, so FLAG_ACTIVITY_NEW_TASK
        // is set; only an Activity caller gets the slide-up transition below.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.iss_anim_up_to_middle, R.anim.iss_anim_none);
        }

    }

    /**
     * Reads the palette cached under the cover URL and extracts it from the bitmap on a miss. If
     * the palette is still null, the background is left as it is. Palette entries 3 and 5 are
     * blended halfway.
     */
    private void setBackgroundColorByBookCover(String coverUrl, Bitmap bitmap) {
        String key = PaletteCache.getInstance(getContext()).buildKey(coverUrl, 0, 0);
        int[] palette = PaletteCache.getInstance(getContext()).getPalette(key);
        if (palette == null) {
            PaletteCache.getInstance(getContext()).extractPalette(coverUrl, bitmap);
            palette = PaletteCache.getInstance(getContext()).getPalette(key);
        }
        if (palette != null) {

            ArgbEvaluator argbEvaluator = new ArgbEvaluator();
            evaluate = (int) argbEvaluator.evaluate(0.5f, palette[3], palette[5]);
            // Keeps the RGB channels of the blend and sets alpha to 150 (0x96). For example, a
            // blend of 0xFF336699 gives 0x96336699, so the gradient fades from translucent to
            // opaque in the same hue.
            translucentBgColor = Color.argb(150, Color.red(evaluate), Color.green(evaluate), Color.blue(evaluate));
            v_content_bg.setBackground(GradientUtils.getInstance().createGradient(new int[]{translucentBgColor, evaluate}));

            initTitleColor(evaluate);
        }
    }

    /**
     * The author text is set at once as "作者：name", while the cover arrives asynchronously. The
     * file and failure callbacks do nothing, so on failure the cover and background keep their
     * layout defaults.
     */
    @Override
    public void bindBookInfoData(final String cover, String author) {

        ImageLoader2.getInstance().downloadBitmapAsync((Activity) getContext(), cover, new ImageLoader2.ImageLoadCallback() {
            public void downloadSuccess(File file) {
            }

            @Override
            public void downloadFailed() {
            }

            @Override
            public void downloadSuccess(Bitmap bitmap) {
                imageView_cover.setImageBitmap(bitmap);
                iv_foreground.setImageResource(R.drawable.home_taste_foreground);
                setBackgroundColorByBookCover(cover, bitmap);
            }
        }, true);
        textView_author.setText(String.format("作者：%s", author));
    }

    /**
     * When the player reports state 3 it is stopped; otherwise the presenter records how long the
     * user listened. Either way the screen closes with the slide-down transition, which mirrors
     * launch's slide-up.
     */
    @Override
    public void finish() {
        if (AudioPlayer.getInstance().getPlayState() == 3) {
            AudioPlayer.getInstance().stopPlayer();
        } else {
            if (mPresenter != null) {
                mPresenter.recordListenDuration();
            }
        }
        finishNoAnim();
        overridePendingTransition(R.anim.iss_anim_none, R.anim.iss_anim_down);
    }

    /**
     * Must run after initView, because the presenter is handed to audioPanel, which initView looks
     * up. onIntentReceived then reads the book from the launch intent.
     */
    @Override
    public void initData() {
        mPresenter = new AudioPresenter(this);
        audioPanel.setPresenter(mPresenter);
        mPresenter.onIntentReceived(getIntent());
    }

    /**
     * Re-applies dark status bar icons through the immersion bar, when one exists.
     */
    public void initTitleColor(int argb) {
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(true).init();
        }
    }

    /**
     * Registers the panel and the floating view as player listeners and then initialises the
     * player with this activity.
     */
    @Override
    public void initView() {
        syncView = findViewById(R.id.syncView);
        syncView.setImmersionBar(immersionBar);

        audioPanel = findViewById(R.id.audio_panel);

        // The panel is removed again in onDestroy. The floating view registered below is not
        // removed, so it keeps following playback after this screen closes.
        AudioPlayer.getInstance().addAudioListener(audioPanel);

        layout_cover = findViewById(R.id.layout_cover);

        imageView_cover = findViewById(R.id.iv_cover);
        iv_foreground = findViewById(R.id.iv_foreground);
        viewBlur = findViewById(R.id.view_blur);
        viewBlur.setAlpha(0.3f);

        textView_title = findViewById(R.id.tv_audio_title);
        textView_author = findViewById(R.id.tv_author);

        imageView_more = findViewById(R.id.iv_more);


        AudioPlayer.getInstance().addAudioListener(AudioFloatManager.getInstance().getFloatView());

        tv_catalog = findViewById(R.id.tv_catalog);

        AudioPlayer.getInstance().init(this);

        rl_root = findViewById(R.id.rl_root);
        v_content_bg = findViewById(R.id.v_content_bg);

        // isFitsSystemWindows returns false, so the content draws under the status bar. The top
        // bar is padded by the status bar height to stay below it.
        int statusBarHeightReflect = DeviceInfoUtils2.getStatusBarHeightReflect(getContext());
        View viewById = findViewById(R.id.top);
        viewById.setPadding(0, statusBarHeightReflect, 0, 0);
    }

    /**
     * Delegates to the panel and returns false before initView has set it.
     */
    @Override
    public boolean isPause() {
        if (audioPanel != null) {
            return audioPanel.isPause();
        }
        return false;
    }

    @Override
    public void onAudioAttach(AudioInfo audioInfo) {
        textView_title.setText(audioInfo.title);
    }

    /**
     * Routed through finish so that the player stop or duration record and the slide-down
     * animation also apply to the back button.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Handles the screen's buttons and the two items of the more-options popup. Every click is
     * passed to the tracking helper after it is handled.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_more:
                showMore();
                break;
            case R.id.tv_audio_speed:
                AudioSpeedActivity.launch(getContext());
                break;
            //听书定时
            case R.id.tv_audio_time:
                AudioTimeActivity.launch(getContext());
                AudioInfo timeAudioInfo = AudioPlayer.getInstance().getAudioInfo();
                if (timeAudioInfo != null) {
                    ReaderEventReporter.reportAudioPlayer(timeAudioInfo.bookId, timeAudioInfo.chapterId, "audio_time");
                }
                break;

            case R.id.iv_download:
                mPresenter.downloadCurrentAudio();
                break;
            // Without a current AudioInfo the tap does nothing, since the catalog needs both the
            // book and the chapter id.
            case R.id.audio_bottom_chapter_list:
                AudioInfo catalogAudioInfo = AudioPlayer.getInstance().getAudioInfo();
                if (catalogAudioInfo != null) {
                    ReaderEventReporter.reportAudioPlayer(catalogAudioInfo.bookId, catalogAudioInfo.chapterId, "audio_chapter");
                    SingCatalogActivity.launch((Activity) getContext(), catalogAudioInfo.bookId, catalogAudioInfo.chapterId);
                }
                break;
            // The popup is dismissed before the confirmation dialog opens, so the two never
            // overlap.
            case R.id.poppubwindow_errorCatalog:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                showErrorReport();
                break;
            // The popup item and a tap on the cover share this branch, and both open the detail
            // page of the playing book.
            case R.id.poppubwindow_toWeb:
            case R.id.audio_cover:
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                AudioInfo audioInfo = AudioPlayer.getInstance().getAudioInfo();
                if (audioInfo != null) {
                    BookDetailActivity.launch(this, audioInfo.bookId);
                }
                break;
            default:
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A saved AudioInfo is restored into the player before the layout is set, so the recreated
     * screen resumes the same chapter after the process was killed.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
//        获取被回收前保存下的播放实例
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("saveAudioInfo");
            if (serializable != null && serializable instanceof AudioInfo) {
                AudioInfo saveAudioInfo = (AudioInfo) serializable;
                AudioPlayer.getInstance().reset(saveAudioInfo);
            }
        }
        setContentView(R.layout.activity_audio);
    }

    /**
     * Resets the player with null only when it is pausing or idle. Active playback therefore
     * outlives the screen and stays controllable from the floating view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioPlayer.getInstance().removeAudioListener(audioPanel);
        //当前在暂停或都未开始听书的状态，释放掉播放器资源
        if (AudioPlayer.getInstance().isPausing() || AudioPlayer.getInstance().isIdle()) {
            AudioPlayer.getInstance().reset(null);
        }
    }

    /**
     * 81111122 is the code AudioInfo.isAvailable posts after more than five failed expiry checks.
     */
    @Override
    public void onEventMainThread(EventMessage message) {
        if (message.getRequestCode() == 81111122) {
            showTimeSyncView();
        }
    }

    /**
     * Serves a relaunch of an existing instance: the panel resumes and the presenter re-reads the
     * new intent, for example for a different book.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (audioPanel != null) {
            audioPanel.onResume();
        }
        if (mPresenter != null) {
            mPresenter.onIntentReceived(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (audioPanel != null) {
            audioPanel.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (audioPanel != null) {
            audioPanel.onResume();
        }
    }

    /**
     * Saved only once a presenter exists and a chapter is attached. It is written before super so
     * that it is part of the bundle the system keeps.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (mPresenter != null) {
            AudioInfo audioInfo = AudioPlayer.getInstance().getAudioInfo();
            if (audioInfo != null) {
                //页面被回收前，保存播放实例
                bundle.putSerializable("saveAudioInfo", audioInfo);
            }
        }
        super.onSaveInstanceState(bundle);
    }

    /**
     * Fills the blur layer, which initView dims to 30% opacity.
     */
    public void setBlurImage(Bitmap bitmap) {
        viewBlur.setImageBitmap(bitmap);
    }

    /**
     * Shows the chapter count, so 120 entries display as "120章". A null or empty list leaves the
     * previous text.
     */
    @Override
    public void setCatalogData(ArrayList<CatelogInfo> catelogInfos) {
        if (catelogInfos != null && catelogInfos.size() > 0) {
            tv_catalog.setText(catelogInfos.size() + "章");
        }
    }

    /**
     * Uses imageView_more from initView, so it must run after it.
     */
    @Override
    public void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        //听书更多操作
        imageView_more.setOnClickListener(this);
        //听书倍速
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById(R.id.tv_audio_speed).setOnClickListener(this);
        } else {
            findViewById(R.id.tv_audio_speed).setVisibility(View.GONE);
        }
        //听书定时
        findViewById(R.id.tv_audio_time).setOnClickListener(this);
        findViewById(R.id.iv_download).setOnClickListener(this);

        findViewById(R.id.audio_bottom_chapter_list).setOnClickListener(this);
        findViewById(R.id.audio_cover).setOnClickListener(this);
    }

    /**
     * Returns silently unless there is a current chapter and both its book and catalog records are
     * found in the database. Otherwise it asks the user to confirm an error report for that
     * chapter.
     */
    public void showErrorReport() {
        AudioInfo audioInfo = AudioPlayer.getInstance().getAudioInfo();
        if (audioInfo == null) {
            return;
        }
        BookInfo bookInfo = BookDbHelper.findBookInfo(this, audioInfo.bookId);
        CatelogInfo catelogInfo = BookDbHelper.findCatalog(this, audioInfo.bookId, audioInfo.chapterId);
        if (bookInfo == null || catelogInfo == null) {
            return;
        }
        String desMessage = "您确定反馈《 " + bookInfo.bookname + "》" + catelogInfo.catelogname + " 出现的错误吗？";
        ChapterErrorDialog dialog = new ChapterErrorDialog(this, bookInfo.bookid, catelogInfo.catelogid, desMessage, catelogInfo.catelogname, true);
        dialog.show();
    }

    /**
     * Builds the popup once and reuses it on later taps. The background drawable plus
     * outside-touchable lets a tap outside close it, and both items route their clicks to onClick.
     */
    public void showMore() {
        if (popupWindow == null) {
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.popupwindow_listen_ranges, null);
            popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.Animation_AppCompat_PopupMenu);
            View viewById = inflate.findViewById(R.id.poppubwindow_toWeb);
            viewById.setOnClickListener(this);
            View errorCatalog = inflate.findViewById(R.id.poppubwindow_errorCatalog);
            errorCatalog.setOnClickListener(this);
        }

        popupWindow.showAsDropDown(imageView_more);
    }

    /**
     * Runs only while the view is hidden, so repeated events do not restyle the status bar again.
     * The bar turns white with light icons before the view appears.
     */
    public void showTimeSyncView() {
        if (syncView != null && syncView.getVisibility() != View.VISIBLE) {
            if (immersionBar != null) {
                ImmersionHelper.setStatusBarColor(immersionBar, R.color.color_white);
                ImmersionHelper.setStatusBarDarkFont(immersionBar, false);
            }
            syncView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Ignores a null context and never adds the "from" extra. Any non-Activity context gets
     * FLAG_ACTIVITY_NEW_TASK, and the transition is left to IssActivity.showActivity.
     */
    public static void launch(Context context, BookInfo book) {
        if (context != null) {
            Intent intent = new Intent(context, AudioActivity.class);
            if (book != null) {
                intent.putExtra("book", book);
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            IssActivity.showActivity(context);
        }
    }

    /**
     * Transparent, so the cover-coloured gradient shows behind the status bar.
     */
    @Override
    public int getStatusBarColor() {
        return R.color.common_transparent;
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    /**
     * False lets the content extend under the status bar; initView pads the top bar to compensate.
     */
    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public boolean isStatusBarDarkFont() {
        return true;
    }


}
