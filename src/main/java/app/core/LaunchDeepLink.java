package app.core;

import app.config.AppState;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.core.AppGlobals;
import app.config.AppLifecycleTracker;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import app.presenter.BookNameUtils;
import app.reader.BookApi;
import app.util.EventMapConverter;
import app.http.TaskRunner;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.LaunchActionBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.router.SchemeRouter;

import java.io.File;
import java.util.HashMap;

public class LaunchDeepLink {

    public static void handleLaunchAction() {
        // A failed fetch is logged and passed to `onError`, which ignores it, so failures are
        // silent to the caller.
        Observable.create(new ObservableOnSubscribe<LaunchActionBean>() {
            @Override
            public void subscribe(ObservableEmitter<LaunchActionBean> emitter) throws Exception {
                try {
                    // The time is stored before the network call, so the two-second window
                    // includes the request itself. Example: stored at t=0, a result at 1500 is
                    // handled and one at 2500 is dropped.
                    setLastLaunchTime(System.currentTimeMillis());

                    LaunchActionBean bean = BookApi.getDefault().getLaunchAction();
                    emitter.onNext(bean);
                    emitter.onComplete();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<LaunchActionBean>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onNext(LaunchActionBean bean) {
                        // The test is strict `>`: a result exactly 2000 ms after the stored time
                        // is still handled.
                        if (System.currentTimeMillis() - getLastLaunchTime() > 2 * 1000) { // 过时吧
                            return;
                        }
                        if (bean != null) {
                            Uri uri = bean.getUri();
                            // The URI is parsed even when it is null. The flags below are set only
                            // when the URI is non-null and an activity is current.
                            final SchemeRouter.UriInfo uriInfo = SchemeRouter.parseUri(uri);
                            if (uri != null && AppLifecycleTracker.getCurrentActivity() != null) {
                                SchemeRouter.openParsedUri(AppLifecycleTracker.getCurrentActivity(), uri);
                                // 标记 app 是从 deeplink 启动的
                                if (uriInfo != null
                                        && (TextUtils.equals(uriInfo.getAppPage(), "14")
                                        || TextUtils.equals(uriInfo.getAppPage(), "reader"))) {
                                    // Set only for app page "14" or "reader". `launchBookId` is
                                    // left unchanged when the URI has no extras.
                                    AppGlobals.launchFromDeepLink = true;
                                    Bundle extras = uriInfo.getExtras();
                                    if (extras != null) {
                                        AppGlobals.launchBookId = extras.getString("bookId");
                                    }
                                    AppGlobals.launchIntoVideoStream = bean.isIntoVideoStream();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 处理其他app 的跳转逻辑
     *
     * @param data
     * @param context
     * @return
     */
    public static String parseDeepLink(Uri data, Activity context) {

        // `data` must be non-null, since it is dereferenced at once.
        ALog.debug("launch deepLink uri:", data.toString());

        String scheme = data.getScheme();
        String host = data.getHost();

        String uri = data.toString();
        String path = data.getPath();
        String encodedPath = data.getEncodedPath();
        StringBuilder deepLinkBuilder = new StringBuilder();
        // -1 means no match. Actions 1 and 2 both build an action=14 link, and action 3 builds an
        // action=3 link.
        int action = -1;
        //这里可以根据path判断跳转不同页面，从data中获取参数
        String bookId = "";
        String chapterId = "";

        // Runs before the scheme checks, so any URI carrying `resetChannelId` updates the saved
        // channel, even one that yields no link.
        String resetChannelId = data.getQueryParameter("resetChannelId");
        if (!TextUtils.isEmpty(resetChannelId)) {
            DeviceInfoUtils2.saveChannel(AppState.getContext(), resetChannelId);
        }
        long offset = 0;
        HashMap<String, String> map = new HashMap<>();
        // For the "books" scheme the host itself is the book id, with action 2.
        if ("books".equals(scheme) && !TextUtils.isEmpty(host)) {//默认布跳转的
            bookId = host;
            action = 2;
        } else if (context.getResources().getString(R.string.dz_scheme).equals(scheme) && !TextUtils.isEmpty(host)
                && DeviceInfoUtils2.getPackageName(context).contains(context.getResources().getString(R.string.dz_scheme))) {
            // This branch needs the scheme to equal `dz_scheme` and the package name to contain
            // it. A non-empty `bookId` sets a per-book preference flag and logs "sb_01" on a
            // background thread, with the id followed by the stored book name when one exists.
            bookId = data.getQueryParameter("bookId");
            if (!TextUtils.isEmpty(bookId)) {
                PrefsStore.initInstance(AppState.getContext()).putBoolean("from.h5uri.book.will.open" + bookId, true);

                final String finalBookId = bookId;
                TaskRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        BookInfo bookInfo = BookDbHelper.findBookInfo(AppState.getContext(), finalBookId);
                        String bookName = "";
                        if (bookInfo != null && !TextUtils.isEmpty(bookInfo.bookname)) {
                            bookName = finalBookId + bookInfo.bookname;
                        } else {
                            bookName = finalBookId;
                        }
                        StatisticsHelper.logErrorWithCode(AppState.getContext(), "sb_01", bookName, 1);
                    }
                });
            }
            bookId = data.getQueryParameter("bookId");
            chapterId = data.getQueryParameter("chapterId");
            // Only host "goto.reader" gives action 1. Any other host leaves -1, so the method
            // returns "".
            if ("goto.reader".equalsIgnoreCase(host)) {
                action = 1;
            }
        } else if ("qnj147i59681ip".equals(scheme) || "openbook".equals(scheme) && !TextUtils.isEmpty(host)) {//上面是自己定义的逻辑，这里是h5跳转
            // In the condition above, `&&` binds tighter than `||`. So the first scheme literal
            // matches with any host, while "openbook" needs a non-empty host.
            if (TextUtils.equals("qnj147i59681ip", scheme)) {
                AppGlobals.launchFromH5 = true;
            }
            EventBusUtils.sendMessage(400003, "type_add_book_from_h5", null);
            AppGlobals.launchUri = data.toString();
            bookId = data.getQueryParameter("bookId");
            chapterId = data.getQueryParameter("chapterId");
            // The offset is -1 when there is no `chapterId`, or when `pos` is missing or not a
            // number, since `parseLong` throws on both. Example: pos "120" gives 120.
            if (TextUtils.isEmpty(chapterId)) {
                offset = -1;
            } else {
                String pos = data.getQueryParameter("pos");
                try {
                    offset = Long.parseLong(pos);
                } catch (Exception e) {
                    offset = -1;
                }
            }
            // Hosts "action.reader" and "action.goto.reader" give 1, "action.bookdetail" gives 3,
            // and any other host gives 2.
            if ("action.reader".equalsIgnoreCase(host)) {
                action = 1;
            } else if ("action.bookdetail".equalsIgnoreCase(host)) {
                action = 3;
            } else if ("action.goto.reader".equalsIgnoreCase(host)) {
                action = 1;
            } else {
                action = 2;
            }

        } else {
            // Tries the whole URI string, then the decoded path, then the encoded path as file
            // paths; the first that exists is used.
            File f = new File(uri);
            File f1 = new File(path);
            File f2;
            if (f.exists()) {
                f2 = f;
            } else if (f1.exists()) {
                f2 = f1;
            } else {
                f2 = new File(encodedPath);
            }
            if (f2.exists()) {
                bookId = f2.getPath();
                action = 1;
                // A file not yet in the database is added as a shelf book, with a single catalog
                // entry whose id and path are the file path.
                if (BookDbHelper.findBookInfo(AppState.getContext(), bookId) == null) {
                    BookInfo bookInfo = new BookInfo();
                    bookInfo.bookid = bookId;
                    bookInfo.time = System.currentTimeMillis() + "";
                    bookInfo.bookfrom = 2;
                    bookInfo.bookname = BookNameUtils.getNameFromFile(f2.getName());
                    bookInfo.coverurl = "drawable://" + R.drawable.anim_file_book;
                    bookInfo.format = 2;
                    bookInfo.isdefautbook = 1;
                    bookInfo.addBookToShelf();
                    bookInfo.currentCatelogId = bookId;
                    BookDbHelper.insertBook(AppState.getContext(), bookInfo);
                    CatelogInfo catalogInfo = new CatelogInfo(bookId, bookId);
                    catalogInfo.path = bookId;
                    catalogInfo.catelogname = "";
                    catalogInfo.isdownload = "0";
                    BookDbHelper.insertCatalog(AppState.getContext(), catalogInfo);

                }
            }
        }
        // `chapterIdPos` is added only together with `chapterId`, so a "books" link carries just
        // `bookId`.
        if (action == 1 || action == 2) {
            if (!TextUtils.isEmpty(bookId)) {
                deepLinkBuilder.append("dz://android?action=14");
                map.put("bookId", bookId);
            }
            if (!TextUtils.isEmpty(chapterId)) {
                map.put("chapterId", chapterId);
            }
            if (!TextUtils.isEmpty(chapterId)) {
                map.put("chapterIdPos", offset + "");
            }
        } else if (action == 3) {
            if (!TextUtils.isEmpty(bookId)) {
                deepLinkBuilder.append("dz://android?action=3");
                map.put("bookId", bookId);
            }
        }
        // The builder is empty when the action is -1 or `bookId` is empty, and then "" is
        // returned.
        if (deepLinkBuilder.length() <= 0) return "";
        if (TextUtils.isEmpty(bookId)) {
            maybeHandleLaunch();
        }
        if (map.size() > 0)
            deepLinkBuilder.append("&param=" + EventMapConverter.toJson(map));
        return deepLinkBuilder.toString();
    }

    /**
     * Written by `handleLaunchAction` just before its fetch and read by its observer for the
     * two-second check.
     */
    public static long lastLaunchTime;


    public static long getLastLaunchTime() {
        return lastLaunchTime;
    }

    public static long setLastLaunchTime(long lastLaunchTime) {
        LaunchDeepLink.lastLaunchTime = lastLaunchTime;
        return lastLaunchTime;
    }

    /**
     * 未处理过 launch 事件时，重新拉取 launch action
     */
    public static void maybeHandleLaunch() {
        // Refetches only when the launch is not yet marked handled in preferences and
        // `AppGlobals.launchPath` is set.
        if (PrefsStore.getInstance().isLaunchHandled()) {
            return;
        }
        if (TextUtils.isEmpty(AppGlobals.launchPath)) {
            return;
        }
        handleLaunchAction();

    }


}
