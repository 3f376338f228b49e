/*
 * Shows a second-level store page of templates inside a FeedFragment, plus a button that sends
 * non-VIP users to the rights center. The launch helpers pass a title, an id and an optional tab
 * id as extras. initData reads these and asks TempletPresenter2 to load. The presenter reports
 * back through the StoreTempletListView callbacks, which switch between the loading view, the
 * error view and the content. Scrolling in the fragment slides the rights button out of view and
 * back. The code needs initView to run before initData, and initData before setListener, because
 * each one uses views or the fragment set by the one before.
 */
package com.tormedex.activity.store;

import app.store.FeedFragment;
import app.store.Scrollable;

import app.comic.select.StoreTempletListView;

import app.core.PrefsStore;
import app.core.LoginWayManager;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.presenter.TempletPresenter2;

import com.tormedex.AbsSkinActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.functions.rights.ui.RightsCenterActivity;
import com.tormedex.view.DianZhongCommonTitle;
import com.tormedex.view.DianzhongDefaultView;
import com.iss.app.IssActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.widget.ToastUtils;

import java.util.List;

public class VipTwoLevelActivity extends AbsSkinActivity implements StoreTempletListView {

    private static final String TAG = "CommonTwoLevelActivity";
    private DianZhongCommonTitle mTitle;
    private LinearLayout mLinearLayoutLoading;
    private DianzhongDefaultView mViewNoNet;
    private RelativeLayout relativeLayoutContent;
    private FrameLayout mContent;
    private FeedFragment mFragment;
    /**
     * The template id and optional tab id from the launching intent; they are kept so the
     * error-view retry and setTempletDatas reuse the same values.
     */
    private String id;
    private String tabId;
    private TempletPresenter2 mPresenter;
    /**
     * Time in ms of the last accepted tap on the error view or rights button. The 1000 ms gap is measured
     * from it.
     */
    private long clickDelayTime = 0;
    /**
     * The rights-center button. initView hides it for VIP and super-VIP users, and for everyone
     * else the scroll animations slide it.
     */
    private ImageView imageViewKt;

    /**
     * Starts the page without a tab id, so tab_id reads back as null in initData and null is
     * passed to the presenter.
     */
    public static void launch(Activity context, String title, String id) {
        Intent intent = new Intent();
        intent.setClass(context, VipTwoLevelActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    /**
     * Same as the shorter launch, but it also passes a tab id under the tab_id extra.
     */
    public static void launch(Activity context, String title, String id, String tabId) {
        Intent intent = new Intent();
        intent.setClass(context, VipTwoLevelActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("tab_id", tabId);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }


    /**
     * Opens the rights center directly, unless the store says login is required and the user is
     * not logged in. In that case it opens LoginActivity and records a pending action code with
     * LoginWayManager.
     */
    private void skipToVipOpen() {

        Activity context = getActivity();

        if (PrefsStore.getInstance().isLoginRequired() && (!PrefsStore.getInstance().isLoggedIn())) { //需要登录且未登录时先去登录

            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            IssActivity.showActivity(context);
            LoginWayManager.getInstance().setPendingAction(8);
        } else {
            RightsCenterActivity.launch(context);
        }

    }

    @Override
    public void initData() {
        super.initData();
        setSwipeBackEnable(true);
        // The presenter is created before the intent is read, because loading starts at the end of
        // this method and the retry handler reuses the same presenter.
        mPresenter = new TempletPresenter2(this);
        FragmentManager manager = getSupportFragmentManager();
        if (manager != null) {
            FragmentTransaction transaction = manager.beginTransaction();//获取事务
            if (transaction != null) {
                // mFragment is set only here, so setListener and setTempletDatas rely on
                // initData having run first. A recreated page takes back the fragment it restored.
                mFragment = (FeedFragment) manager.findFragmentByTag("channel");
                if (mFragment == null) {
                    mFragment = new FeedFragment();
                    transaction.add(R.id.content, mFragment, "channel");//往Fragment容器添加fragment
                    transaction.commit();
                }
            }
        }

        // mTitle is found in initView, so this step needs initView to have run already.
        Intent intent = getIntent();
        if (intent != null) {
            String data = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(data)) {
                mTitle.setTitle(data);
            }
            id = intent.getStringExtra("id");
            tabId = intent.getStringExtra("tab_id");
            // Starts the first load; the result comes back through setTempletDatas, showNoNetView
            // or showEmptyView.
            mPresenter.loadTempletData(id, tabId, PrefsStore.initInstance(getContext()).getPersonReadPref());
        }

    }

    @Override
    public void initView() {

        super.initView();
        mTitle = findViewById(R.id.titleview);
        mTitle.setViewLineVisible(View.GONE);
        mLinearLayoutLoading = findViewById(R.id.activity_common_loading);
        mViewNoNet = findViewById(R.id.view_common_nonet);
        relativeLayoutContent = findViewById(R.id.common_content);
        mContent = findViewById(R.id.content);
        imageViewKt = findViewById(R.id.imageView_kt);
        //是否是开通用户  ||  是否购买过用户  都不显示
        PrefsStore prefsStore = PrefsStore.getInstance();
        // Visibility is decided only here, so the button's shown or hidden state is fixed when the
        // page is created.
        if (prefsStore.isVip() || prefsStore.isSuperVip()) {
            imageViewKt.setVisibility(View.GONE);
        } else {
            imageViewKt.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_two);
    }

    @Override
    public void setListener() {
        super.setListener();
        mTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // Retries the load from the error view, at most once per 1000 ms. For example, taps at
        // 5000 ms and 5600 ms give one load (600 < 1000), and a third tap at 6100 ms gives another
        // (1100 since the last accepted tap).
        mViewNoNet.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - clickDelayTime) >= 1000) {
                    mPresenter.loadTempletData(id, tabId, PrefsStore.initInstance(getContext()).getPersonReadPref());
                    clickDelayTime = currentClickTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The fragment reports when scrolling starts and stops; the button slides out while the
        // list moves and back when it stops.
        mFragment.setScrollListener(new Scrollable() {
            @Override
            public void startScroll() {
                startHideAnim();
            }

            @Override
            public void stopScroll() {
                startShowAnim();
            }
        });

        // Shares clickDelayTime with the retry handler, so a tap here within 1000 ms of an
        // accepted retry tap is ignored, and the reverse is also true.
        imageViewKt.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                long currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - clickDelayTime) >= 1000) {
                    skipToVipOpen();
                    clickDelayTime = currentClickTime;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    /**
     * Slides the button down by its own measured height over 300 ms at constant speed; for a 150
     * px button, translationY goes from 0 to 150. It does nothing while the button is hidden, so
     * VIP users see no motion.
     */
    private void startHideAnim() {
        if (imageViewKt != null && imageViewKt.getVisibility() == View.VISIBLE) {
            float faceHeaderHeight = imageViewKt.getMeasuredHeight();
            ObjectAnimator animator = ObjectAnimator.ofFloat(imageViewKt, "translationY", 0, faceHeaderHeight);
            animator.setDuration(300);
            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
        }
    }

    /**
     * Reverses the hide animation by moving translationY from the measured height back to 0. It
     * always starts from the full height, even if the hide animation was cut short.
     */
    private void startShowAnim() {
        if (imageViewKt != null && imageViewKt.getVisibility() == View.VISIBLE) {
            float faceHeaderHeight = imageViewKt.getMeasuredHeight();
            ObjectAnimator animator = ObjectAnimator.ofFloat(imageViewKt, "translationY", faceHeaderHeight, 0);
            animator.setDuration(300);
            animator.setInterpolator(new LinearInterpolator());
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }


    /**
     * Gives the templates to the fragment along with id and tab id, then replaces the loading and
     * error views with the content. Each visibility check only skips setting a state that is
     * already in place.
     */
    @Override
    public void setTempletDatas(List<TempletInfo> templetInfos) {
        mFragment.setTempletData(templetInfos, true, id, tabId, "nsczym");
        hideLoadding();

        if (mViewNoNet != null && mViewNoNet.getVisibility() == View.VISIBLE) {
            mViewNoNet.setVisibility(View.GONE);
        }
        if (relativeLayoutContent != null && relativeLayoutContent.getVisibility() != View.VISIBLE) {
            relativeLayoutContent.setVisibility(View.VISIBLE);
        }
        if (mContent != null && mContent.getVisibility() != View.VISIBLE) {
            mContent.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void hideLoadding() {
        if (mLinearLayoutLoading != null && mLinearLayoutLoading.getVisibility() == View.VISIBLE) {
            mLinearLayoutLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Fills and shows the error view only while the content area is not yet visible. A failed
     * retry after data has been shown therefore leaves the content on screen. A tap on this view
     * runs the retry load.
     */
    @Override
    public void showNoNetView() {
        if (relativeLayoutContent != null && relativeLayoutContent.getVisibility() != View.VISIBLE) {
            mViewNoNet.setImageviewMark(R.mipmap.img_nonet_hd);
            mViewNoNet.settextViewTitle(getActivity().getString(R.string.no_net));
            mViewNoNet.setTextviewOper(getActivity().getString(R.string.click_reload));
            if (mViewNoNet != null && mViewNoNet.getVisibility() != View.VISIBLE) {
                mViewNoNet.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Follows the same rule as showNoNetView, but uses the empty-content image and texts. A tap
     * still runs the retry load, because the click handler does not tell the two states apart.
     */
    @Override
    public void showEmptyView() {
        if (relativeLayoutContent != null && relativeLayoutContent.getVisibility() != View.VISIBLE) {
            mViewNoNet.setImageviewMark(R.mipmap.img_error_book);
            mViewNoNet.settextViewTitle(getActivity().getString(R.string.no_content));
            mViewNoNet.setTextviewOper(getActivity().getString(R.string.click_comeback));
            if (mViewNoNet != null && mViewNoNet.getVisibility() != View.VISIBLE) {
                mViewNoNet.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Posts the toast to the UI thread so callers on any thread can use it; if getActivity returns
     * null, the message is dropped.
     */
    public void showToastMsg(final String msg) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortGravity(msg);
                }
            });
        }
    }


}
