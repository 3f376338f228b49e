/*
 * Shows one recommended-book card and routes its taps to a presenter, and builds a blurred
 * background from the book cover. bindBook fills the cover, title, author, popularity count, up to
 * four tag slots and the introduction from a BookSimpleBean. A tap on the cover or its background,
 * the shelf button or the detail button calls ChaseRecommendContract, so
 * setChaseRecommendPresenter must be called before the user can tap. Once the cover image has
 * loaded, a posted task draws the cover into a bitmap and blurs it on an IO thread. The result is
 * cached in BitmapLock under a key built from coverUrl and handed to the ModifyBkListener.
 */
package com.tormedex.view.reader;

import app.core.BitmapLock;
import app.core.DeviceInfoUtils2;
import app.core.ImageLoader2;
import app.core.ViewUtils2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.presenter.ChaseRecommendContract;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tormedex.bean.BookSimpleBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 更多好书之单个
 */
public class ChaseRecommendSingleView extends RelativeLayout implements View.OnClickListener {

    public LinearLayout tagContainer;
    public ImageView coverImage;
    public TextView titleView;
    public TextView authorView;
    public TextView hotView;
    public TextView[] tagViews;
    public TextView introView;
    public TextView ttsButton;
    public TextView detailButton;
    /**
     * Time in ms of the last accepted click; it starts at 0, so the first click always passes the
     * 500 ms check.
     */
    public long lastClickTime;
    public ChaseRecommendContract presenter;
    public Context context;
    public BookSimpleBean bookBean;
    public ModifyBkListener modifyBkListener;
    /**
     * Cover URL of the last bound book; it builds the blur cache key, and an empty value skips the
     * blur.
     */
    public String coverUrl;

    public ChaseRecommendSingleView(Context context) {
        this(context, null);
    }

    public ChaseRecommendSingleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initView must come first: it assigns the child view fields that bindListeners
        // dereferences, so swapping the calls would throw a NullPointerException.
        initView();
        initData();
        bindListeners();
    }

    public final void initData() {

    }

    /**
     * 绑定监听
     */
    public final void bindListeners() {
        coverImage.setOnClickListener(this);
        ttsButton.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        findViewById(R.id.image_bg).setOnClickListener(this);
    }

    /**
     * 绑定数据
     *
     * @param bean data
     */
    public void bindBook(BookSimpleBean bean) {
        bookBean = bean;
        // Counts above one million are capped in the label: 1500000 shows "1000000+", while
        // 1000000 itself and 999 show as plain numbers.
        int hot = bean.hot;
        if (hot > 1000000) {
            hotView.setText("1000000+");
        } else {
            hotView.setText("" + hot);
        }
        coverUrl = bean.coverWap;
        // Both callbacks return false, so Glide still puts the image or the general_default_book
        // placeholder into coverImage itself.
        ImageLoader2.getInstance().loadUrlWithListener(context, coverImage, coverUrl, R.drawable.general_default_book, new RequestListener<BitmapDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<BitmapDrawable> target,
                                        boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(BitmapDrawable resource, Object model, Target<BitmapDrawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                // Posting delays the blur until after Glide has set the drawable on coverImage, so
                // getBlurBitmapFromShelf draws the loaded cover rather than the placeholder.
                post(new Runnable() {
                    @Override
                    public void run() {
                        getImageViewBlurBk();
                    }
                });
                return false;
            }
        });
        titleView.setText(bean.bookName);
        authorView.setText("[" + "著" + "]" + bean.author);
        // Free books use slot 0 for the free label, so tags fill slots 1 to 3 starting at index 0.
        // With four or more tags, only indexes 0 to 2 appear.
        if (bean.isFree()) {
            tagViews[0].setText(getContext().getString(R.string.selector_free));
            tagViews[0].setSelected(true);
            tagViews[0].setVisibility(View.VISIBLE);
            if (bean.tags != null && bean.tags.size() > 0) {
                for (int i = 1; i < 4; i++) {
                    if (i - 1 < bean.tags.size()) {
                        tagViews[i].setText(bean.tags.get(i - 1));
                        tagViews[i].setSelected(false);
                        tagViews[i].setVisibility(View.VISIBLE);
                    } else {
                        tagViews[i].setVisibility(View.GONE);
                    }
                }
            }
            tagContainer.setVisibility(View.VISIBLE);
        } else {
            if (bean.tags != null && bean.tags.size() > 0) {
                // Non-free books use all four slots, including the status slot; with two tags,
                // slots 0 and 1 show and slots 2 and 3 are hidden. setSelected(false) clears the
                // free-label styling that a previous free book may have left on slot 0.
                for (int i = 0; i < 4; i++) {
                    if (i < bean.tags.size()) {
                        tagViews[i].setText(bean.tags.get(i));
                        tagViews[i].setSelected(false);
                        tagViews[i].setVisibility(VISIBLE);
                    } else {
                        tagViews[i].setVisibility(View.GONE);
                    }
                }
                tagContainer.setVisibility(View.VISIBLE);
            } else {
                tagContainer.setVisibility(View.GONE);
            }
        }
        introView.setText(bean.introduction);
    }

    /**
     * Draws the cover view at its current on-screen size into an ARGB_8888 bitmap, then scales it
     * without filtering to 30% of screen width by 40% of screen height. On a 1080x1920 screen that
     * gives 324x768. The cover must already be laid out, because Bitmap.createBitmap throws on a
     * zero width or height.
     */
    public Bitmap getBlurBitmapFromShelf() {
        Bitmap bitmap = Bitmap.createBitmap(coverImage.getWidth(), coverImage.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        coverImage.draw(canvas);
        int dstWidth = (int) (DeviceInfoUtils2.getScreenWidth(context) * 0.3);
        int dstHeight = (int) (DeviceInfoUtils2.getScreenHeight(context) * 0.4);
        return Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, false);
    }

    /**
     * 初始化view
     */
    public final void initView() {
        this.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Passing this as the root attaches the layout to this view and returns this view, so each
        // lookup below searches this card's own children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.more_books_item, this);

        tagContainer = inflate.findViewById(R.id.tv_tag_layout);
        RelativeLayout layout = inflate.findViewById(R.id.rl_book_hot);

        hotView = inflate.findViewById(R.id.tv_book_hot);
        ViewUtils2.applyTextStyle(hotView);

        coverImage = inflate.findViewById(R.id.imgv_bookcover);

        titleView = inflate.findViewById(R.id.tv_book_title);
        ViewUtils2.applyTextStyle(titleView);

        authorView = inflate.findViewById(R.id.tv_author);
        // Slot 0 is the status view, which bindBook reuses for the free label. Slots 1 to 3 are
        // the plain tag views.
        tagViews = new TextView[4];
        tagViews[0] = inflate.findViewById(R.id.tv_status);
        tagViews[1] = inflate.findViewById(R.id.tv_tag1);
        tagViews[2] = inflate.findViewById(R.id.tv_tag2);
        tagViews[3] = inflate.findViewById(R.id.tv_tag3);
        introView = inflate.findViewById(R.id.tv_introduction);
        ttsButton = inflate.findViewById(R.id.tv_pull_tts);
        detailButton = inflate.findViewById(R.id.tv_pull_detail);
    }


    /**
     * 点击事件
     *
     * @param view View
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        long curTime = System.currentTimeMillis();

        // ignore repeated clicks within 500 ms
        if (curTime - lastClickTime > 500) {
            int i = view.getId();
            if (i == R.id.imgv_bookcover || i == R.id.image_bg) {
                presenter.onReadBookClick(bookBean);
            } else if (i == R.id.tv_pull_tts) {
                presenter.addBookToShelf(bookBean);
            } else if (i == R.id.tv_pull_detail) {
                presenter.onBookDetailClick(bookBean);
            }
            // Only accepted clicks move the timestamp, so the 500 ms window counts from the last
            // click that acted. Clicks at 1000, 1400 and 1800 ms act at 1000 and at 1800 (800 ms
            // later) and ignore 1400.
            lastClickTime = curTime;
        }
        // Tracking runs for every click, including those the debounce ignored.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setChaseRecommendPresenter(ChaseRecommendContract presenter) {
        this.presenter = presenter;
    }

    /**
     * Once the view is disabled it gets no more clicks, so addBookToShelf is not called again for
     * this card.
     */
    public void showInShelf() {
        ttsButton.setText(getResources().getString(R.string.str_un_addshlf_des));
        ttsButton.setEnabled(false);
    }

    /**
     * Blurring is limited to API 17 and above; on older versions getImageViewBlurBk returns
     * without setting a background.
     */
    public final boolean isBlurSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public void setModifyRootBkListener(ModifyBkListener modifyRootBkListener) {
        this.modifyBkListener = modifyRootBkListener;
    }

    /**
     * bk listener
     */
    public interface ModifyBkListener {
        /**
         * Receives the blurred cover on the main thread, either straight from the cache or after
         * the background blur.
         */
        void onModifybk(Bitmap bitmap);
    }

    private void getImageViewBlurBk() {
        if (!isBlurSupported()) {
            return;
        }
        if (TextUtils.isEmpty(coverUrl)) {
            return;
        }
        // Width and height are passed as 0, so each cover URL has one cache entry whatever size
        // the cover is drawn at.
        final String imageKey = BitmapLock.getInstance(getContext()).generateKey(coverUrl, 0, 0);

        // On a cache hit the listener gets the stored bitmap and nothing is redrawn or blurred
        // again.
        Bitmap bitmap = BitmapLock.getInstance(getContext()).getBitmap(imageKey);
        if (bitmap != null) {
            if (modifyBkListener != null) {
                modifyBkListener.onModifybk(bitmap);
            }
            return;
        }
        // The drawing, scaling and blurring run on an IO thread, and the result is delivered on
        // the main thread.
        Single.create(new SingleOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(SingleEmitter<Bitmap> emitter) {
                try {
                    Bitmap blurBitmap = getBlurBitmapFromShelf();

                    // The bitmap emitted is the one passed to blur, with radius 24.8.
                    BitmapLock.getInstance(getContext()).blur(blurBitmap, 24.8f);
                    emitter.onSuccess(blurBitmap);
                } catch (Exception e) {
                    // Failures, such as createBitmap on an unlaid-out cover, end in the empty
                    // onError: nothing is cached and the background is not changed.
                    emitter.tryOnError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSuccess(Bitmap bk) {
                        if (bk != null) {
                            // Only successful results are cached, so after a failure the next
                            // image load tries the blur again.
                            BitmapLock.getInstance(getContext()).putBitmap(imageKey, bk);
                            if (modifyBkListener != null) {
                                modifyBkListener.onModifybk(bk);
                            }
                        }
                    }
                });
    }
}
