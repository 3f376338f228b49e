/*
 * Turns category JSON into a MainTypeBean on an io thread, or fetches one from BookApi when the
 * JSON is empty, and hands it to a MainTypeView on the main thread. A bean with status "0" drives
 * the view into its data or empty state. That bean is then written to the HTTP cache by
 * cacheCategoryJson on a TaskRunner thread, and its bottom recharge cell is posted through
 * EventBusUtils by postRechargeBean. Parse or fetch exceptions, and any other status, end in the
 * view's error state.
 */
package app.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.database.bean.HttpCacheInfo;
import com.tormedex.event.EventBusUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import app.comic.select.MainTypeView;
import app.core.BookDbHelper;
import app.reader.BookApi;
import app.widget.ToastUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import app.http.TaskRunner;

public class CategoryPresenter implements CategoryLoader {

    /**
     * Used both for UI callbacks on the main thread and for its context on the io and TaskRunner
     * threads.
     */
    public MainTypeView view;

    public CategoryPresenter(MainTypeView view) {
        this.view = view;
    }

    /**
     * Does nothing for a null bean. Otherwise it wraps the bean in a Bundle under
     * "cellRechargeBean" and sends it as event 81111129 with an empty second argument.
     */
    public final void postRechargeBean(CellRechargeBean bookCityBean) {
        if (bookCityBean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("cellRechargeBean", bookCityBean);
            EventBusUtils.sendMessage(81111129, "", bundle);
        }
    }

    /**
     * 加载分类列表数据
     */
    @Override
    public void loadCategories(String json) {
        // Empty or null JSON returns here, so the BookApi branch of fetchCategories runs only when
        // fetchCategories is called directly with empty input.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        fetchCategories(json);
    }

    /***
     * 存储分类的主类型和子类型内容
     * @param mainTypeBean
     */
    public final void cacheCategoryJson(final MainTypeBean mainTypeBean) {
        // The database insert runs on a TaskRunner thread rather than on the main thread that
        // calls this from onNext.
        TaskRunner.execute(new Runnable() {

            @Override
            public void run() {
                // Skips the write when the bean kept no JSON object or that object serializes to
                // an empty string; otherwise the serialized text is stored as the response.
                if (mainTypeBean.jsonObj != null && !TextUtils.isEmpty(mainTypeBean.jsonObj.toString())) {
                    HttpCacheInfo cacheInfo = new HttpCacheInfo();
                    // Entries are written under the fixed key "264", and gmt_create holds the
                    // current epoch milliseconds as a decimal string.
                    cacheInfo.url = "264";
                    cacheInfo.gmt_create = System.currentTimeMillis() + "";
                    cacheInfo.response = mainTypeBean.jsonObj.toString();
                    BookDbHelper.insertHttpCache(view.getContext(), cacheInfo);
                }
            }
        });
    }

    @Override
    public void fetchCategories(final String json) {
        Observable.create(new ObservableOnSubscribe<MainTypeBean>() {
            @Override
            public void subscribe(ObservableEmitter<MainTypeBean> e) {
                try {
                    MainTypeBean bookMainTypeBean;
                    // Non-empty input is parsed locally; otherwise the network call runs here on
                    // the io thread. A JSONException from bad input is logged and reaches onError.
                    if (!TextUtils.isEmpty(json)) {
                        bookMainTypeBean = new MainTypeBean().parseJSON(new JSONObject(json));
                    } else {
                        bookMainTypeBean = BookApi.getInstance(view.getContext()).getMainType();
                    }
                    e.onNext(bookMainTypeBean);
                    e.onComplete();
                } catch (Exception ex) {
                    ALog.printStackTrace(ex);
                    e.onError(ex);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<MainTypeBean>() {
            @Override
            public void onStart() {
                super.onStart();
                view.hideLoadingView();
            }

            @Override
            public void onComplete() {
                view.dissMissDialog();
            }

            @Override
            public void onError(Throwable e) {
                view.dissMissDialog();
                view.onError();
                view.showMessage(2131755608);
                ALog.printStackTrace(e);
            }

            @Override
            public void onNext(MainTypeBean mainTypeBean) {
                // Only a non-null bean with a publicBean whose status is "0" counts. A null bean,
                // a missing publicBean or any other status shows the error state and a toast here,
                // without going through onError.
                if (mainTypeBean != null && mainTypeBean.publicBean != null && TextUtils
                        .equals(mainTypeBean.publicBean.getStatus(), "0")) {
                    ArrayList<MainTypeBean.CategoryIndexBean> categoryNameList = mainTypeBean.getCategoryNameList();
                    if (categoryNameList != null && categoryNameList.size() > 0) {
                        view.showView();
                        view.setMainTypeData(mainTypeBean);
                    } else {
                        view.showEmpty();
                    }
                    // Caching and the recharge event follow every status-"0" result, whether or
                    // not it had categories.
                    cacheCategoryJson(mainTypeBean);
                    postRechargeBean(mainTypeBean.getBottomCellRechargeBean());
                } else {
                    view.onError();
                    ToastUtils.showShortRes(2131755608);
                }
            }
        });
    }

}
