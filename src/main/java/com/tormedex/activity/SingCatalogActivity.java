/*
 * Shows a book's catalog in a SingCatalogView that slides in when the screen opens and slides out
 * before it closes. launch passes a book id and a catalog id as intent extras, and initData reads
 * them back. initData then asks a CatalogPresenter to load the catalog list and the book info,
 * which arrive through the CatalogView callbacks bindData and setBookInfo and are passed on to the
 * view. initView must run before initData, because initData hands the presenter to the view that
 * initView looks up. Closing goes through finshSelfByAnim, which plays the exit animation, can
 * open AudioActivity, and then finishes without a system transition.
 */
package com.tormedex.activity;

import app.comic.select.CatalogView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import app.presenter.CatalogPresenter;

import com.tormedex.activity.audio.AudioActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.view.SingCatalogView;
import com.iss.app.IssActivity;

import java.util.ArrayList;

public class SingCatalogActivity extends IssActivity implements CatalogView {

    /**
     * Found in initView; it receives the presenter, the catalog list and the book info, and is the
     * view that both animations run on.
     */
    private SingCatalogView singCatalogView;
    private RelativeLayout relativeLayoutRoot;
    private CatalogPresenter presener;

    /**
     * launch
     *
     * @param activity  activity
     * @param bookId    bookId
     * @param catelogId catelogId
     */
    public static void launch(Activity activity, String bookId, String catelogId) {
        Intent intent = new Intent(activity, SingCatalogActivity.class);
        // These extra keys must match the ones read back in initData, or the screen opens with
        // nothing loaded.
        intent.putExtra("bookid", bookId);
        intent.putExtra("catelogid", catelogId);
        activity.startActivity(intent);
        // The new screen enters from the bottom while the calling activity holds still underneath.
        activity.overridePendingTransition(R.anim.anim_bottom_in, R.anim.anim_hold);

    }

    @Override
    public String getTagName() {
        return "SingCatalogActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wheelcartoon_activity_myview);

    }

    @Override
    public void setListener() {

    }

    @Override
    public void bindData(ArrayList<CatelogInfo> readCatalogDatas) {
        // Called by the presenter with the loaded catalog list, which is handed to the view
        // unchanged.
        singCatalogView.setCatalogList(readCatalogDatas);
    }

    @Override
    public void setBookInfo(BookInfo bookInfo) {
        singCatalogView.setBookInfo(bookInfo);
    }

    @Override
    public void initData() {
        presener = new CatalogPresenter(this);
        singCatalogView.setPresenter(presener);
        Intent intent = getIntent();
        // Without an intent there is no book id, so the screen closes at once and no loading
        // starts.
        if (intent == null) {
            finshNoSystemAnim();
            return;
        }
        String bookId = intent.getStringExtra("bookid");
        String catelogId = intent.getStringExtra("catelogid");
        // A null or empty book id skips both loads and leaves the view empty; catelogId may be
        // null and is passed through as it is.
        if (!TextUtils.isEmpty(bookId)) {
            presener.loadCatalog(bookId, catelogId);
            presener.loadBookInfo(bookId);
        }

    }

    @Override
    public void initView() {
        if (immersionBar != null) {
            immersionBar.statusBarColor(R.color.color_121212).statusBarDarkFont(false).init();
        }
        singCatalogView = findViewById(R.id.singcatalogview_content);
        // Posting delays the entry animation until the view has been attached and laid out.
        singCatalogView.post(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_cartoon_catalog_in);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The view becomes visible only when the entry animation starts, so it
                        // never shows at its final position before sliding in.
                        if (singCatalogView.getVisibility() != View.VISIBLE) {
                            singCatalogView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                singCatalogView.startAnimation(animation);
            }
        });
        relativeLayoutRoot = findViewById(R.id.relativelayout_root);
    }

    @Override
    public void onBackPressed() {
        // Back plays the exit animation instead of finishing at once, and never opens the player.
        finshSelfByAnim(null, false);
    }

    @Override
    public void finshSelfByAnim(final BookInfo bookInfo, final boolean isSkipToPlayer) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_cartoon_catalog_out);
        // Fill-after keeps the view at the end of the exit animation until finish runs, so it does
        // not snap back for a frame.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The root background is cleared so that only the screen underneath shows while
                // the activity closes.
                relativeLayoutRoot.setBackgroundColor(Color.TRANSPARENT);
                // The player opens only when both the flag is set and a book is given; otherwise
                // the activity just closes.
                if (isSkipToPlayer && bookInfo != null) {
                    AudioActivity.launch(getContext(), bookInfo, false);
                }
                finshNoSystemAnim();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Any entry animation still running is stopped first, so the exit animation starts from
        // the view's current state.
        singCatalogView.clearAnimation();
        singCatalogView.startAnimation(animation);
    }

}
