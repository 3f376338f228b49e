package com.tormedex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.DzFragmentTabHost;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.iss.app.IssActivity;
import com.tormedex.R;
import com.tormedex.bean.MainTabBean;
import com.tormedex.bean.MainTipsBean;
import com.tormedex.bean.UpdateAppBean;
import com.tormedex.dialog.TeenagerGuideDialog;
import com.tormedex.view.NavigationLinearLayout;
import com.tormedex.view.main.MainTipsView;
import com.tormedex.view.navigation.BottomBarLayout;
import com.tormedex.view.shelf.ShelfManagerBottomView;
import com.tormedex.view.shelf.ShelfMenuBottomView;

import app.comic.select.SignLegalView;
import app.core.MainTabManager2;
import app.core.PrefsStore;
import app.dialog.AppUpdateDialog;
import app.maintype.MainShelfFragment;
import app.presenter.UserCenterPresenter;
import core.AppExitHelper;

/**
 * The main window: the MainTabManager2 tabs in a fragment tab host switched by the bottom bar, the
 * shelf's manage bar, the bottom tips and the "mine" menu drawer. UserCenterPresenter handles the
 * launch extras (a book or page to open) and the menu's actions.
 */
public class Main2Activity extends IssActivity implements SignLegalView {

    public static final String TAG = "Main2Activity";

    private DzFragmentTabHost fragmentTabHost;
    private BottomBarLayout bottomBarLayout;
    private NavigationLinearLayout bottomNavLayout;
    private DrawerLayout drawerLayout;
    private MainTipsView mainTipsView;
    private TeenagerGuideDialog teenagerGuideDialog;
    private AppUpdateDialog updateDialog;
    private UserCenterPresenter presenter;

    public ShelfManagerBottomView mShelfManagerBottomView;

    public static void launch(Context context) {
        launch(context, -1);
    }

    public static void launch(Context context, int tabIndex) {
        Intent intent = new Intent(context, Main2Activity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("selectTab", tabIndex);
        context.startActivity(intent);
        showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
    }

    @Override
    public String getTagName() {
        return TAG;
    }

    @Override
    public void initView() {
        fragmentTabHost = findViewById(R.id.fragment_tab_host);
        bottomBarLayout = findViewById(R.id.bottom_bar_layout);
        bottomNavLayout = findViewById(R.id.bottom_nav_layout);
        drawerLayout = findViewById(R.id.drawer_layout);
        mainTipsView = findViewById(R.id.main_tips_view);
        mShelfManagerBottomView = findViewById(R.id.shelf_bottom_manager_id);

        // Must run before the tab host and the bottom bar, which both read getTabs.
        MainTabManager2.getInstance().loadTabs(this);

        initFragmentTabHost();
        initBottomBarLayout();
    }

    @Override
    public void initData() {
        presenter = new UserCenterPresenter(this);
        ((ShelfMenuBottomView) findViewById(R.id.shelf_menu_view)).setMainPresenter(presenter);
        presenter.onAppLaunched(getIntent());
        presenter.handleIntentLaunch(getIntent());
        if (!PrefsStore.getInstance().isMainTodayTeeDialog()) {
            PrefsStore.getInstance().setMainTodayTeeDialog(true);
            teenagerGuideDialog = new TeenagerGuideDialog(this);
            teenagerGuideDialog.show();
        }
        // The update the config offers (stored by CommonConfigParser).
        UpdateAppBean update = PrefsStore.getInstance().getUpdateAppBean();
        if (update != null) {
            updateDialog = new AppUpdateDialog(update, this);
            updateDialog.show();
        }
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectTab(intent);
        presenter.postIntentDelayed(intent);
    }

    private void initFragmentTabHost() {
        fragmentTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        fragmentTabHost.getTabWidget().setDividerDrawable(null);
        for (MainTabBean tab : MainTabManager2.getInstance().getTabs()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("tab", tab);
            // Channel tabs share the name "channel"; the channel id keeps their tags apart.
            String tag = TextUtils.equals(tab.tab, "channel") ? tab.tab + tab.channel_id : tab.tab;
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
                fragmentTabHost.setCurrentTab(index);
            }

            @Override
            public void onReClick(View view, int index) {
            }
        });
        bottomNavLayout.setTabs(MainTabManager2.getInstance().getTabs());
        bottomBarLayout.post(new Runnable() {
            @Override
            public void run() {
                selectTab(getIntent());
            }
        });
    }

    /** The tab named by the extras "selectTabName" or "selectTab", else the configured start tab. */
    private void selectTab(Intent intent) {
        MainTabManager2 tabs = MainTabManager2.getInstance();
        int index = intent.getIntExtra("selectTab", -1);
        String name = intent.getStringExtra("selectTabName");
        if (!TextUtils.isEmpty(name)) {
            index = tabs.indexOfTab(name);
        }
        if (index < 0 || index >= tabs.getTabs().size()) {
            index = tabs.getDefaultEnterIndex();
        }
        bottomBarLayout.setSelect(index);
    }

    public int getCurrentTab() {
        return fragmentTabHost.getCurrentTab();
    }

    public boolean isCurrentShelf() {
        return getCurrentTab() == MainTabManager2.getInstance().shelfTabIndex();
    }

    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag(fragmentTabHost.getCurrentTabTag());
    }

    /** 1: the shelf's transparent top, 2: a plain white bar, 3: the VIP member's dark bar. */
    public void setStatusBarColorByType(int type) {
        int color = type == 1 ? R.color.transparent : type == 3 ? R.color.color_333333 : R.color.white;
        getImmersionBar().statusBarColor(color).statusBarDarkFont(type != 3).init();
    }

    /**
     * The shelf hands over the view that the first-run guide overlay points at; the guide library
     * is not part of this build (see README), so nothing is drawn over it.
     */
    public void setShelfRcbViewBk(View view) {
    }

    public void setBottomViewStatus(int status) {
        if (mShelfManagerBottomView != null) {
            mShelfManagerBottomView.setVisibility(status);
        }
    }

    /** The shelf left manage mode: the tab bar comes back in place of the manage bar. */
    public void addMainTabBubble() {
        bottomBarLayout.setVisibility(View.VISIBLE);
    }

    /** The shelf entered manage mode: its manage bar takes the tab bar's place. */
    public void removeAllTabBubble() {
        bottomBarLayout.setVisibility(View.GONE);
    }

    public void startMainBottomCellTimer(MainTipsBean mainTipsBean) {
        mainTipsView.setTipsData(mainTipsBean);
    }

    public boolean isShowingUpdateDialog() {
        return updateDialog != null && updateDialog.isShowing();
    }

    public boolean isTeenagerDialogShowing() {
        return teenagerGuideDialog != null && teenagerGuideDialog.isShowing();
    }

    public void showMineMenu() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void closedMenu() {
        drawerLayout.closeDrawers();
    }

    @Override
    public void changeNotifyStatus() {
    }

    @Override
    public void showSignLegalDialog() {
        new AlertDialog.Builder(this)
                .setMessage("当前应用签名校验未通过，请从正规渠道下载安装")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closedMenu();
            return;
        }
        Fragment fragment = getCurrentFragment();
        // While the shelf is in manage mode, back only leaves it.
        if (fragment instanceof MainShelfFragment && ((MainShelfFragment) fragment).isEditMode()) {
            ((MainShelfFragment) fragment).onShelfManagerCancel();
        } else {
            AppExitHelper.getInstance().exit(this);
        }
    }
}
