/*
 * Hosts the teen-mode main screen, with a fragment tab host whose tabs are kept in step with a
 * bottom navigation bar. MainTabManager supplies the tab list, and initTabs must run before both
 * setup helpers read getTabs(). The bottom bar's selected index drives the tab host. Each tab's
 * fragment is later found through its tab tag. On back press, an open-book animation is closed
 * first if one is held. Then either shelf selection mode is left or the app is exited through
 * AppExitHelper.
 */
package com.tormedex.activity.teenager;

import teenager.TeeShelfFragment;

import app.config.AppState;
import core.AppExitHelper;
import app.core.MainTabManager;
import app.core.PrefsStore;
import app.ui.list.BookOpenAnimator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.DzFragmentTabHost;
import androidx.fragment.app.Fragment;

import com.tormedex.bean.MainTabBean;
import com.tormedex.view.NavigationLinearLayout;
import com.tormedex.view.navigation.BottomBarLayout;
import com.tormedex.view.shelf.ShelfManagerBottomView;
import com.iss.app.IssActivity;

public class TeenagerActivity extends IssActivity {

    public static final String TAG = "TeenagerActivity";

    private DzFragmentTabHost fragmentTabHost;
    private BottomBarLayout bottomBarLayout;
    private NavigationLinearLayout bottomNavLayout;

    public ShelfManagerBottomView mShelfManagerBottomView;

    public static void launch(Activity context) {
        Intent intent = new Intent(context, TeenagerActivity.class);
        // NEW_TASK with CLEAR_TASK clears the existing task, so this activity starts as the root
        // of a fresh task and back press reaches the exit path instead of earlier screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        showActivity(context);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        fragmentTabHost = findViewById(R.id.fragment_tab_host);
        bottomBarLayout = findViewById(R.id.bottom_bar_layout);
        bottomNavLayout = findViewById(R.id.bottom_nav_layout);
        mShelfManagerBottomView = findViewById(R.id.shelf_bottom_manager_id);

        // Must run before initFragmentTabHost and initBottomBarLayout, since both build from
        // getTabs().
        MainTabManager.getInstance().initTabs();

        initFragmentTabHost();
        initBottomBarLayout();
    }

    @Override
    public void setListener() {

    }

    private void initFragmentTabHost() {
        // setup has to precede any addTab; tab fragments are placed in the android.R.id.tabcontent
        // container.
        fragmentTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        fragmentTabHost.getTabWidget().setDividerDrawable(null);

        for (MainTabBean tab : MainTabManager.getInstance().getTabs()) {
            Bundle bundle = new Bundle();
            // Each tab's fragment receives its MainTabBean under the key "tab".
            bundle.putSerializable("tab", tab);

            String tag = tab.tab;
            // Channel tabs get their channel_id appended so several channel tabs keep distinct
            // tags, e.g. tab "channel" with channel_id 12 becomes "channel12". getCurrentFragment
            // relies on these tags being unique.
            if (TextUtils.equals(tag, "channel")) {
                tag = tag + tab.channel_id;
            }

            // The tag doubles as the indicator text, and tab.glcass is the fragment class
            // instantiated for the tab.
            fragmentTabHost.addTab(fragmentTabHost.newTabSpec(tag).setIndicator(tag), tab.glcass, bundle);
        }
    }

    private void initBottomBarLayout() {
        bottomBarLayout.setNavigationListener(new BottomBarLayout.NavigationListener() {
            @Override
            public void onTabClick(View view, int index, int cross) {

            }

            @Override
            public void onTabSelect(View view, int index, int cross) {
                // The bottom bar index is used directly as the tab host position, so both must be
                // built from the same getTabs() order.
                fragmentTabHost.setCurrentTab(index);
            }

            @Override
            public void onReClick(View view, int index) {

            }
        });

        bottomNavLayout.setTabs(MainTabManager.getInstance().getTabs());

        // The first tab is selected in a posted runnable, which runs after the listener and tabs
        // above are in place.
        bottomBarLayout.post(new Runnable() {
            @Override
            public void run() {
                bottomBarLayout.setSelect(0);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teen);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // After a restore, AppState.teenagerModeOpen is reloaded from PrefsStore.
        AppState.teenagerModeOpen = PrefsStore.getInstance().isTeenagerModeOpen();
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // A held book-open animation is closed and the singleton is cleared, so a later back press
        // does not close it again.
        if (BookOpenAnimator.getInstance() != null) {
            BookOpenAnimator.getInstance().startCloseBookAnimation(null, 110016, "MainShelfFragment");
            BookOpenAnimator.setInstance(null);
        }

        // While shelf items are selected, back only turns off delete mode; otherwise the app
        // exits.
        if (isShelfCurrentManaging()) {
            TeeShelfFragment teeShelfFragment = (TeeShelfFragment) getCurrentFragment();
            teeShelfFragment.setDeleteEnabled(false);
        } else {
            AppExitHelper.getInstance().exit(this);
        }
    }

    private Fragment getCurrentFragment() {
        String tag = fragmentTabHost.getCurrentTabTag();
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * True only when the current tab's fragment is a TeeShelfFragment that has a selection.
     */
    public boolean isShelfCurrentManaging() {
        Fragment fragment = getCurrentFragment();
        return fragment instanceof TeeShelfFragment && ((TeeShelfFragment) fragment).hasSelection();
    }

    /**
     * status is a View visibility value; the call does nothing when the bottom view was not found.
     */
    public void setBottomViewStatus(int status) {
        if (mShelfManagerBottomView != null) {
            mShelfManagerBottomView.setVisibility(status);
        }
    }

    public void statusBarColor(int color) {
        getImmersionBar().statusBarColor(color).init();
    }

    /**
     * The int is passed to the bottom bar as the index to select.
     */
    public void setCurrentFragment(int tag) {
        bottomBarLayout.setSelect(tag);
    }
}
