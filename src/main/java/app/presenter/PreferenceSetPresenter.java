/*
 * Presents a preference picker: it loads the preference set and recommendations in the background
 * and keeps the user's selected items in memory. loadPreferenceSetInfo fetches on an IO thread and
 * delivers the result on the main thread, where a successful result is stored in beanInfo.
 * getMaxNum, getTips and the default-state helpers read beanInfo and fall back to fixed values
 * until it loads. The add and remove methods edit selectedItems, and the join methods turn it into
 * comma-separated strings; loadRecommendInfo sends one of these strings. Each request is
 * registered in requestManager so cancelRequests can dispose it.
 */
package app.presenter;

import android.text.TextUtils;

import app.reader.BookApi;
import app.core.NetworkUtils;
import app.comic.select.PreferenceSetView;
import app.widget.ToastUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.PreferenceSetBeanInfo;
import com.tormedex.bean.PreferenceSetInfo;
import com.tormedex.bean.PreferenceSetRecommendInfo;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import rx.DisposableManager;

public class PreferenceSetPresenter {

    public PreferenceSetView view;

    public DisposableManager requestManager = new DisposableManager();
    public ArrayList<PreferenceSetInfo.PreferenceSetItemBean> selectedItems = new ArrayList<>();
    /**
     * Set only by a successful loadPreferenceSetInfo response; it stays null before that or after
     * a failure.
     */
    public PreferenceSetBeanInfo beanInfo;

    public PreferenceSetPresenter(PreferenceSetView view) {
        this.view = view;
    }

    public void cancelRequests() {
        requestManager.disposeAll();
    }

    public void loadPreferenceSetInfo(final String key) {

        // With no network, the load fails right away and no request is made.
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            view.showMessage(R.string.reader_net_error);
            view.setLoadFail();
            return;
        }

        Observable<PreferenceSetBeanInfo> ob = Observable.create(new ObservableOnSubscribe<PreferenceSetBeanInfo>() {
            @Override
            public void subscribe(ObservableEmitter<PreferenceSetBeanInfo> emitter) throws Exception {
                // This local shadows the field; only onNext writes the field, on the main thread.
                PreferenceSetBeanInfo beanInfo = null;
                try {
                    beanInfo = BookApi.getInstance(view.getContext()).getPreferenceSet(key);
                    emitter.onNext(beanInfo);
                    emitter.onComplete();
                } catch (Exception exception) {
                    ALog.printStackTrace(exception);
                    emitter.onError(exception);
                }

            }
        });
        DisposableObserver<PreferenceSetBeanInfo> observer = new DisposableObserver<PreferenceSetBeanInfo>() {
                    @Override
                    public void onStart() {
                        // Runs when subscribe is called, before the background fetch starts.
                        view.showLoadProgresss();
                    }

                    @Override
                    public void onComplete() {
                        view.dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissProgress();
                        view.setLoadFail();
                    }

                    @Override
                    public void onNext(PreferenceSetBeanInfo preferenceSetBeanInfo) {
                        view.dismissProgress();
                        // A null response or one that is not successful is treated like an error
                        // and leaves the previous beanInfo in place.
                        if (preferenceSetBeanInfo != null && preferenceSetBeanInfo.isSuccess()) {
                            beanInfo = preferenceSetBeanInfo;
                            view.bindListData(preferenceSetBeanInfo);
                        } else {
                            view.setLoadFail();
                        }
                    }
                };
        ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

        // Registered under a fixed key so cancelRequests can dispose it.
        requestManager.addDisposable("getPreferenceSetInfo", observer);

    }

    /**
     * 是否达到最大选中数
     */
    public boolean isSelectionFull() {
        // Uses >=, so with the fallback maximum of 9, nine selected items already count as full.
        return getSelectedCount() >= getMaxNum();
    }

    /**
     * 选中数目
     */
    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * 最大选中数目
     */
    public int getMaxNum() {
        // Falls back to 9 until the preference set has loaded.
        return beanInfo != null ? beanInfo.maxNum : 9;
    }

    /**
     * 按sex删除item
     */
    public void removeItemsOfSex(PreferenceSetInfo.PreferenceSetItemBean deleteItem) {
        // Matches are gathered first and removed afterwards, so the loop never indexes a list that
        // is shrinking; every item with the same sex is removed, not only the first one.
        ArrayList<PreferenceSetInfo.PreferenceSetItemBean> removeItems = new ArrayList<PreferenceSetInfo.PreferenceSetItemBean>();
        int max = selectedItems.size();
        for (int i = 0; i < max; i++) {
            if (deleteItem.sex == selectedItems.get(i).sex) {
                removeItems.add(selectedItems.get(i));
            }
        }
        selectedItems.removeAll(removeItems);
        // Also resets the deleted item's default selection state in the loaded set, which does
        // nothing before it loads.
        applyItemSelectDefault(deleteItem);
    }

    /**
     * 按id删除item
     */
    public void removeItemById(PreferenceSetInfo.PreferenceSetItemBean deleteItem) {
        int max = selectedItems.size();
        for (int i = 0; i < max; i++) {
            if (TextUtils.equals(deleteItem.id, selectedItems.get(i).id)) {
                // Only the first item with a matching id is removed. The break is needed because
                // max still holds the old size, so continuing after the removal could index past
                // the end.
                selectedItems.remove(i);
                break;
            }
        }
    }


    /**
     * 删除同一sex的“全部”选项
     */
    public void removeAllOption(PreferenceSetInfo.PreferenceSetItemBean deleteItem) {
        int max = selectedItems.size();
        for (int i = 0; i < max; i++) {
            // Removes only the first "all" item of that sex and then resets the loaded set's "all"
            // default for the item.
            if (deleteItem.sex == selectedItems.get(i).sex && selectedItems.get(i).isAll()) {
                selectedItems.remove(i);
                break;
            }
        }
        updateAllItemDefault(deleteItem);
    }

    public void addItem(PreferenceSetInfo.PreferenceSetItemBean addItem) {
        int max = selectedItems.size();
        // An empty list takes the item directly. Otherwise the id check below skips duplicates,
        // and TextUtils.equals treats two null ids as equal.
        if (max == 0) {
            selectedItems.add(addItem);
            return;
        }
        for (int i = 0; i < max; i++) {
            if (TextUtils.equals(addItem.id, selectedItems.get(i).id)) {
                return;
            }
        }
        selectedItems.add(addItem);

    }

    /**
     * 生成匹配条目字段
     */
    public String joinItemIds() {
        // Example: selected ids "3" and "7" give "3,7"; an empty selection gives "".
        StringBuffer selectIds = new StringBuffer();
        if (selectedItems != null && selectedItems.size() > 0) {
            int max = selectedItems.size();
            for (int i = 0; i < max; i++) {
                if (selectIds.length() > 0) {
                    selectIds.append(",");
                }
                selectIds.append(selectedItems.get(i).id);
            }
        }
        return selectIds.toString();
    }

    /**
     * 生成匹配条目字段
     */
    public final String joinSelectedKeys() {
        StringBuffer selectIds = new StringBuffer();
        if (selectedItems != null && selectedItems.size() > 0) {
            int max = selectedItems.size();
            for (int i = 0; i < max; i++) {
                if (selectIds.length() > 0) {
                    selectIds.append(",");
                }
                // An "all" item is sent as its text from the loaded set instead of its id; that
                // text is "" if the set has not loaded.
                if (selectedItems.get(i).isAll()) {
                    selectIds.append(getAllItemText(selectedItems.get(i)));
                } else {
                    selectIds.append(selectedItems.get(i).id);
                }

            }
        }
        return selectIds.toString();
    }

    public void loadRecommendInfo() {

        // Unlike the preference-set load, having no network only shows a message and does not mark
        // the view as failed.
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            view.showMessage(R.string.reader_net_error);
            return;
        }

        Observable<PreferenceSetRecommendInfo> ob = Observable.create(new ObservableOnSubscribe<PreferenceSetRecommendInfo>() {
            @Override
            public void subscribe(ObservableEmitter<PreferenceSetRecommendInfo> emitter) throws Exception {
                PreferenceSetRecommendInfo beanInfo = null;
                try {
                    // Built inside subscribe, so the string reflects the selection at the time the
                    // background work runs.
                    String str = joinSelectedKeys();
                    beanInfo = BookApi.getInstance(view.getContext()).getPreferenceRecommend(str);
                    emitter.onNext(beanInfo);
                    emitter.onComplete();
                } catch (Exception exception) {
                    ALog.printStackTrace(exception);
                    emitter.onError(exception);
                }
            }
        });
        DisposableObserver<PreferenceSetRecommendInfo> observer = new DisposableObserver<PreferenceSetRecommendInfo>() {
                    @Override
                    public void onStart() {
                        view.showLoadProgresss();
                    }

                    @Override
                    public void onComplete() {
                        view.dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only hides progress; no error state is shown.
                        view.dismissProgress();
                    }

                    @Override
                    public void onNext(PreferenceSetRecommendInfo preferenceSetRecommendInfo) {
                        view.dismissProgress();
                        if (preferenceSetRecommendInfo != null && preferenceSetRecommendInfo.isSuccess()) {
                            // A successful response with no books shows a toast instead of the
                            // dialog; a response that is not successful is ignored silently.
                            if (preferenceSetRecommendInfo.bookList != null && preferenceSetRecommendInfo.bookList.size() > 0) {
                                view.bindDialogData(preferenceSetRecommendInfo);
                            } else {
                                ToastUtils.showShortGravity("暂无可推荐书籍");
                            }
                        }
                    }
                };
        ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

        requestManager.addDisposable("getRecommendInfo", observer);

    }

    public String getTips() {
        // The default tip is shown until the preference set loads.
        return beanInfo != null ? beanInfo.tips : "客官兴趣广泛，请最多选9个，或只选“随便看看”";
    }

    public void applyItemSelectDefault(PreferenceSetInfo.PreferenceSetItemBean item) {
        // Does nothing until the set has loaded or when item is null.
        if (beanInfo != null && item != null) {
            beanInfo.setItemSelectDefault(item);
        }
    }

    public final String getAllItemText(PreferenceSetInfo.PreferenceSetItemBean item) {
        return beanInfo != null ? beanInfo.getAllItemDefault(item) : "";
    }

    public void updateAllItemDefault(PreferenceSetInfo.PreferenceSetItemBean item) {
        if (beanInfo != null) {
            beanInfo.setAllItemDefault(item);
        }
    }
}
