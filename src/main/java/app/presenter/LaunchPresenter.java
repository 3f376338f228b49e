/*
 * Runs the launch screen's hand-off to the home screen. It may hold the launch on a short timer,
 * then builds the intent for the home or teenager screen, gives it to the view and posts a delayed
 * handler message. On the first launch it also caches init data and marks the app initialized.
 * Push notification data and extras carried by the guide intent are folded into the outgoing
 * intent. It also queries the launcher's favorites for a home screen shortcut and broadcasts an
 * install request when none is found.
 */
package app.presenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import app.comic.select.MainPagerView;
import app.config.AppState;
import app.core.PrefsStore;
import app.core.SdCardUtils;
import app.analytics.EventTracker;
import app.cloud.AppLogger;
import app.push.PushReceiver;
import app.widget.ToastUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.activity.GuideActivity;
import com.tormedex.activity.LogoActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.guide.GuideMarketingBooksHelper;
import com.tormedex.activity.teenager.TeenagerActivity;
import com.tormedex.bean.CloudyNotication;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class LaunchPresenter {
    public MainPagerView view;
    public Disposable disposable;

    public LaunchPresenter(MainPagerView view) {
        this.view = view;
    }

    /**
     * 检测是否有快捷方式
     *
     * @return 是否存在
     */
    public final boolean hasShortcut() {
        boolean ret = false;
        try {
            // Queries a launcher settings provider for a favorite titled with the app's name. Any
            // exception, including a provider that does not exist, leaves the result false.
            Uri uri = Uri.parse("content://com.android.launcher2.settings/favorites?notify=true");
            ContentResolver contentResolver = view.getContext().getContentResolver();
            Cursor cursor = contentResolver.query(uri, new String[]{"title", "iconResource"}, "title=?",
                    new String[]{view.getContext().getString(R.string.activity_app_title)}, null);
            if (cursor != null && cursor.getCount() > 0) {
                ret = true;
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 创建快捷方式
     */
    public final void createShortcut() {
        // Sent as a broadcast that only launchers handling this action act on. The shortcut opens
        // LogoActivity as a launcher entry.
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 快捷方式的标题
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, view.getContext().getString(R.string.activity_app_title));
        // 不允许重复创建
        shortcut.putExtra("duplicate", false);
        // 快捷方式的动作
        Intent shortcutIntent = new Intent("android.intent.action.MAIN");
        shortcutIntent.setClassName(view.getContext(), LogoActivity.class.getName());
        shortcutIntent.addCategory("android.intent.category.LAUNCHER");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        // 快捷方式的图标
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(view.getContext(), R.drawable.icon_app);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        view.getContext().sendBroadcast(shortcut);
    }

    public void hideLoading() {
        // Because hasShortcut returns false on any failure, a shortcut request is broadcast
        // whenever the lookup fails.
        if (!hasShortcut()) {
            createShortcut();
        }
    }

    public void moveToNextPage() {//move to next page
        // The view returns a two-element array of item count then current index. With 3 items and
        // index 2, 2 < 2 is false, so the last page stays put.
        int[] currentItemData = view.getCurrentItemData();
        int itemCount = currentItemData[0];
        int currentItem = currentItemData[1];
        if (currentItem < itemCount - 1) {
            view.setCurrentItem(currentItem + 1);
        }
    }

    public void setRefreshing(boolean refreshing) {
        showAndStart(null, refreshing);
    }

    public void showAndStart(ArrayList<String> initIdList, boolean refreshing) {
        view.showLoading();
        // The launch can wait only once the app has been initialized and the use agreement
        // accepted; a first or unaccepted launch goes straight to startHomeActivity.
        if (PrefsStore.initInstance(view.getContext()).getFlag("isAppInitialized") && PrefsStore.initInstance(view.getContext()).isAgreeUseProtocol()) {
            waitBeforeHome(initIdList, refreshing);
        } else {
            startHomeActivity(initIdList, refreshing);
        }
    }

    public final void waitBeforeHome(final ArrayList<String> initIdList, final boolean refreshing) {
        // When no init time is stored the default is now, so gap is about 0 and the launch
        // proceeds without waiting.
        long start_russian = PrefsStore.getInstance().getLong("dz_init_time", System.currentTimeMillis());
        long gap = System.currentTimeMillis() - start_russian;
        // Only a gap strictly between 2500 and 4000 ms waits. For example, gap 3000 gives a 1500
        // ms timer, so home opens about 4500 ms after the stored init time; gaps outside that
        // window open home at once.
        if (gap > 2500 && gap < 4000) {
            long delay2main = 4500 - gap;
            Observable.timer(delay2main, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                @Override
                public void onNext(Long value) {
                    ALog.debug("deleyToMain-onNext");
                }

                @Override
                public void onComplete() {
                    ALog.debug("deleyToMain-onComplete");
                    view.dissMissDialog();
                    startHomeActivity(initIdList, refreshing);
                    if (disposable != null) {
                        disposable.dispose();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ALog.debug("deleyToMain-onError");
                    startHomeActivity(initIdList, refreshing);
                    if (disposable != null) {
                        disposable.dispose();
                    }
                }

                @Override
                public void onSubscribe(Disposable d) {
                    view.showDialog();
                    // The handle is kept so onComplete and onError can dispose it after starting
                    // home.
                    disposable = d;
                    ALog.debug("deleyToMain-onSubscribe");
                }
            });
        } else {
            startHomeActivity(initIdList, refreshing);
            ALog.debug("deleyToMain:: " + gap);
        }
    }

    public final void startHomeActivity(ArrayList<String> initIdList, boolean refreshing) {
        view.destroyView();
        EventTracker.flush();
        // Without external storage the launch cannot go on: a toast is shown and the launching
        // Activity finishes.
        boolean exist = SdCardUtils.isSdCardAvailable();
        if (exist) {
            Intent intent;
            if (AppState.teenagerModeOpen) {
                intent = new Intent(view.getContext(), TeenagerActivity.class);
            } else {
                intent = new Intent(view.getContext(), Main2Activity.class);
            }
            // First-launch branch: it caches init data, marks the app initialized so this runs
            // once, and tags the intent as coming from the guide.
            if (!PrefsStore.initInstance(view.getContext()).getBoolean("isAppInitialized", false)) {
                if (!AppState.teenagerModeOpen) {
                    GuideMarketingBooksHelper.getInstance().getMarketingBooks();
                }
                cacheInitData(initIdList);
                PrefsStore.initInstance(view.getContext()).putBoolean("isAppInitialized", true);
                intent.putExtra("from", GuideActivity.class.getName());
            }
            if (getGuideIntent() != null) {
                CloudyNotication data = (CloudyNotication) getGuideIntent().getSerializableExtra("notifyData");
                if (data != null) {
                    // Notification data in the guide intent can replace the home intent with the
                    // push target's intent. The selected tab and guide extras below are then added
                    // to that replacement.
                    PushReceiver.PushTarget target = PushReceiver.buildPushTarget(view.getContext(), data, true);
                    if (target != null) {
                        Intent needIntent = target.intent;
                        if (needIntent != null) {
                            ALog.debug("GuideActivity::: finishGuideByType-->  it != null:: " + needIntent.getStringExtra("from_msg") + "    " + needIntent.getAction());
                            intent = needIntent;
                        }
                    }
                }
                ALog.debug("GuideActivity::: finishGuideByType-->  it == null");
            }
            // A saved tab (not -1) is forwarded. It is then reset to -1, so it applies to this
            // launch only.
            int selTab = PrefsStore.getInstance().getMain2Tab();
            // A negative saved tab means no tab is requested.
            if (selTab >= 0) {
                intent.putExtra("selectTab", selTab);
            }

            Bundle extras = getGuideIntent() != null ? getGuideIntent().getExtras() : null;
            if (extras != null) {
                // Every guide extra is copied onto the outgoing intent, including the notification
                // data read above.
                intent.putExtras(extras);
            }

            PrefsStore.getInstance().setMain2Tab(-1);
            view.setMainIntent(intent);
            // The intent is only stored on the view here; message 1 is posted to the view's
            // handler 500 ms later.
            view.getNewHandler().sendEmptyMessageDelayed(1, 500);
        } else {
            ToastUtils.showShortGravity("存储卡不存在,请检查存储卡!");
            ((Activity) view.getContext()).finish();
        }
    }

    public final void cacheInitData(ArrayList<String> initIdList) {
        AppLogger.getInstance().saveInitData(initIdList);
    }

    public Intent getGuideIntent() {
        return view.getGuideIntent();
    }

}
