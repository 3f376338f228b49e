/*
 * Copies the books named in a cloud-sync bean into the local book database when they are not
 * already stored. It runs as a Runnable that does its network and database work on whatever thread
 * runs it, and posts every SyncCallback call to the activity's UI thread. run() reports onStart,
 * checks the network, fetches book details with up to two attempts, then converts each new book
 * into a BookInfo plus chapter catalog rows, as a comic or as text. Each book gets a time derived
 * from resolveBaseTime, so the books keep their relative order in their time fields. All rows are
 * gathered first and inserted in three batches before onFinish.
 */
package app.cloud;

import app.core.BookDbHelper;
import app.core.ListUtils;
import app.core.NetworkUtils;
import app.core.PrefsStore;
import app.core.ReportHelper;
import app.reader.BookApi;

import android.app.Activity;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.R;
import com.tormedex.bean.BookDetailListBeanInfo;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.bean.LoginStatuCloudSysnBookBeanInfo;
import com.tormedex.bean.comic.ComicChapterBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.database.bean.ComicCatalogInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import util.ActivityPayTask;

public class CloudBookSyncTask implements Runnable {

    private Activity activity;
    /**
     * Supplies bookList; a null bean or an empty list makes run() stop right after the network
     * check.
     */
    private LoginStatuCloudSysnBookBeanInfo bean;
    /**
     * May be null; each posted Runnable checks it before calling.
     */
    private SyncCallback callback;

    public CloudBookSyncTask(Activity context, LoginStatuCloudSysnBookBeanInfo bean, SyncCallback callback) {
        this.activity = context;
        this.bean = bean;
        this.callback = callback;
    }


    /**
     * Returns the millisecond base for the new books' times. It is the current time, unless the
     * stored permission switch equals "1", in which case the last local book's time string is
     * used. An empty or unparsable time string keeps the current time, so a bad value never aborts
     * the sync.
     */
    private long resolveBaseTime(Activity context) {
        String quanperr = PrefsStore.getInstance().getQuanPer(); //增加权限开关只在需要的情况下进行查询
        long baseTime = System.currentTimeMillis();
        if (TextUtils.equals(quanperr, "1")) {
            BookInfo bkinfo = BookDbHelper.getLastBook(context);
            if (bkinfo != null) {
                ALog.debug("syncCloudBook", "lastBook:" + bkinfo.bookname);
                if (!TextUtils.isEmpty(bkinfo.time)) {
                    try {
                        baseTime = Long.valueOf(bkinfo.time);

                    } catch (Exception e) {
                    }
                }
            }
        }
        return baseTime;
    }


    @Override
    public void run() {
        // onStart is posted before any check, so it is seen even when the sync then fails for lack
        // of network.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStart();
                }
            }
        });
        boolean isNetConnected = NetworkUtils.isNetworkAvailable(activity);
        if (!isNetConnected) {
            // 无网络状态
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFail(activity.getString(R.string.footer_net_error));
                    }
                }
            });
            return;
        }

        // With nothing to sync, this returns after onStart and makes no onFail or onFinish call.
        if (bean == null || bean.bookList == null || bean.bookList.size() <= 0) {
            return;
        }

        try {
            BookDetailListBeanInfo bookDetailList = null;
            // 获取书籍详情，最多请求2次
            int num = 1;
            // num takes the values 1 and 2, so there are at most two attempts. An exception, a
            // null result or an empty list leads to the second attempt, and a non-empty list
            // breaks out at once. bookDetailList may still be null or empty afterwards, which the
            // check below turns into onFail.
            while (num <= 2) {
                try {
                    bookDetailList = BookApi.getInstance(activity).getBookDetails(bean.bookList);
                } catch (Exception ex) {
                    ALog.printStackTrace(ex);
                }
                num++;
                if (bookDetailList == null) {
                    continue;
                }
                // 返回有数据
                if (bookDetailList.listBookDetailBean != null && bookDetailList.listBookDetailBean.size() > 0) {
                    break;
                }
            }
            // 获取基准时间
            long baseTime = resolveBaseTime(activity);
            if (bookDetailList != null && bookDetailList.listBookDetailBean != null && bookDetailList.listBookDetailBean.size() > 0) {
                int bookDetailListLen = bookDetailList.listBookDetailBean.size();
                List<BookInfoResBeanInfo.BookInfoResBean> listBookDetailBean = bookDetailList.listBookDetailBean;
                List<BookInfo> bookInfoList = new ArrayList<>();
                List<CatelogInfo> catelogInfoList = new ArrayList<>();
                List<ComicCatalogInfo> comicCatalogInfoList = new ArrayList<>();
                // 按照时间 改为asc 排序
                for (int i = bookDetailListLen - 1; i >= 0; i--) {
                    //每本书的时间递增1毫秒
                    baseTime += 1L;
                    // The loop walks the server list from its end and adds 1 ms before each book.
                    // With base T and list [A, B, C], the times are C=T+1, B=T+2, A=T+3, so the
                    // first server entry ends up newest. Skipped books still use an increment.
                    BookInfoResBeanInfo.BookInfoResBean bookInfoResBean = listBookDetailBean.get(i);
                    String bookId = bookInfoResBean.getBookDetailInfoResBean().getBookId();
                    String bookName = bookInfoResBean.getBookDetailInfoResBean().getBookName();

                    // The position counts from the list end: for three books, C gets "0" and A
                    // gets "2". A null JSON is passed on as an empty string.
                    JSONObject jsonObject = ReportHelper.buildJson(getClass().getSimpleName(), "cloud_sync", "云书架同步", "0"
                            , "zone_cloud_sync", "云书架同步", "0", bookId, bookName, (bookDetailListLen - 1 - i) + "", "5");

                    // 同步之前必须判断本地是否已存在
                    if (!TextUtils.isEmpty(bookId) && null == BookDbHelper.findBookInfo(activity, bookId)) {
                        // Only books with a non-empty id that the database lacks are converted, so
                        // books already stored stay as they are. A non-empty comic chapter list
                        // marks the book as a comic.
                        List<ComicChapterBean> comicChapters = bookInfoResBean.getComicChapters();
                        boolean isComic = false;
                        if (!ListUtils.isEmpty(comicChapters)) {
                            isComic = true;
                        }
                        if (isComic) { //漫画
                            String json = "";
                            if (jsonObject != null) {
                                json = jsonObject.toString();
                            }
                            BookInfo bookInfoComic = ActivityPayTask.toComicBookInfo(comicChapters, bookInfoResBean.getBookDetailInfoResBean(), true, false, json);
                            bookInfoComic.time = "" + baseTime;
                            bookInfoList.add(bookInfoComic);
                            int chaLen = comicChapters.size();
                            for (int j = 0; j < chaLen; j++) {
                                ComicChapterBean chapterInfo = comicChapters.get(j);
                                // Null chapter entries are dropped rather than converted.
                                if (chapterInfo != null) {
                                    ComicCatalogInfo comicCatalogInfo = ActivityPayTask.toComicCatalogInfo(chapterInfo, bookId);
                                    comicCatalogInfoList.add(comicCatalogInfo);
                                }
                            }

                        } else { // 文本
                            List<BookInfoResBeanInfo.ChapterInfo> bookChapterBeanList = bookInfoResBean.getBookChapterBeanList();
                            String json = "";
                            if (jsonObject != null) {
                                json = jsonObject.toString();
                            }
                            BookInfo bookInfoTxt = BookPurchaseHelper.toBookInfo(bookChapterBeanList, bookInfoResBean.getBookDetailInfoResBean(), true, false, json);
                            bookInfoTxt.hasRead = 3;
                            bookInfoTxt.time = "" + baseTime;
                            bookInfoList.add(bookInfoTxt);

                            // A null chapter list throws here and ends in the outer catch's
                            // onFail.
                            int bookChapterBeanListLen = bookChapterBeanList.size();
                            for (int j = 0; j < bookChapterBeanListLen; j++) {
                                BookInfoResBeanInfo.ChapterInfo chapterInfo = bookChapterBeanList.get(j);
                                if (chapterInfo != null) {
                                    CatelogInfo catelogInfo = BookPurchaseHelper.toCatalogInfo(chapterInfo, bookId);
                                    catelogInfoList.add(catelogInfo);
                                }
                            }
                        }
                    }
                }

                // Inserts start only after every book is converted: books first, then both catalog
                // kinds. An exception during conversion therefore stores nothing.
                BookDbHelper.insertBooks(activity, bookInfoList);
                BookDbHelper.insertComicCatalogs(activity, comicCatalogInfoList);
                BookDbHelper.insertCatalogs(activity, catelogInfoList);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFail("阅读记录同步书籍信息失败，请手动从阅读记录页面中添加");
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception from fetching, converting or inserting gives the same message as the
            // empty-result branch.
            ALog.printStackTrace(e);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFail("阅读记录同步书籍信息失败，请手动从阅读记录页面中添加");
                    }
                }
            });
        }
    }

    /**
     * After onStart, at most one of onFail or onFinish follows, and all of them arrive on the UI
     * thread.
     */
    public interface SyncCallback {
        void onStart();

        void onFail(String des);

        void onFinish();
    }
}
