/*
 * Lists comic chapters for download selection, one ComicDownloadItemView per row, and keeps
 * selection and download state inside the ComicCatalogInfo objects themselves. addItems keeps the
 * caller's list without copying, so marks and status changes made here are visible to anyone
 * holding it. selectAll and cancelSelection set or clear downloadMark on entries whose
 * currentDownLoadStatus is 0. The notifyDownload methods find an entry by catalogId, set its
 * status to 1, 3 or 2 and refresh that row. getMarkedPending and getIncomplete read the resulting
 * state back for the caller.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.comic.select.ComicCatalogView;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import com.tormedex.database.bean.ComicCatalogInfo;
import com.tormedex.view.comic.ComicDownloadItemView;

import java.util.ArrayList;
import java.util.List;

public class ComicDownloadAdapter extends RecyclerView.Adapter<ComicDownloadAdapter.ComicCatalogViewHolder> {

    /**
     * Null until addItems runs; until then getItemCount returns 0 and binding skips, while the
     * notify and getter methods need it set first.
     */
    private List<ComicCatalogInfo> comics;
    private Context context;
    /**
     * Receives the selected count from selectAll and is passed to every row at bind.
     */
    private ComicCatalogView catalogView;

    public ComicDownloadAdapter(Context context, ComicCatalogView catalogView) {
        this.context = context;
        this.catalogView = catalogView;
    }

    @Override
    public ComicCatalogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = new ComicDownloadItemView(context);
        ComicCatalogViewHolder viewHolder = new ComicCatalogViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ComicCatalogViewHolder holder, int position, List<Object> payloads) {

        if (comics != null && position < comics.size()) {
            ComicCatalogInfo catelogInfo = comics.get(position);
            if (catelogInfo != null) {
                boolean isSelectAllPayload = false;
                if (payloads != null && payloads.size() > 0) {
                    // Only the first payload is read and cast to boolean;
                    // notifyDownloadFinishedWithPayload posts true, so that row binds with
                    // selectAll true.
                    isSelectAllPayload = (boolean) payloads.get(0);
                }
                holder.bind(catelogInfo, position, isSelectAllPayload);
            }
        }
    }

    @Override
    public void onBindViewHolder(ComicCatalogViewHolder holder, int position) {
        // A full bind has no payload, so the flag is false.
        onBindViewHolder(holder, position, null);
    }

    @Override
    public int getItemCount() {
        return comics != null ? comics.size() : 0;
    }

    class ComicCatalogViewHolder extends RecyclerView.ViewHolder {

        private ComicDownloadItemView downloadItemView;

        public ComicCatalogViewHolder(View itemView) {
            super(itemView);
            if (itemView != null && itemView instanceof ComicDownloadItemView) {
                downloadItemView = (ComicDownloadItemView) itemView;
            }
        }


        public void bind(final ComicCatalogInfo catelogInfo, final int position, boolean selectAll) {

            if (downloadItemView != null) {
                downloadItemView.setComicDownLoadUI(catalogView);
                // getItemCount here is the adapter's; the last row gets View.GONE and all others
                // View.VISIBLE, so with 5 chapters only position 4 gets GONE.
                if (position != getItemCount() - 1) {
                    downloadItemView.bindData(catelogInfo, View.VISIBLE,selectAll);
                } else {
                    downloadItemView.bindData(catelogInfo, View.GONE,selectAll);
                }
            }

        }

    }

    public void selectAll(){
        // onNext shows the count and then refreshes all rows; onError and onComplete do nothing.
        DisposableObserver<Integer> observer = new DisposableObserver<Integer>() {
            @Override
            public void onNext(Integer integer) {
                if(catalogView!=null){
                    catalogView.setTextViewNum(integer);
                }
                notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        // Marking runs on the main thread and changes the shared entries. The count arrives on
        // the main thread, which updates the count view and refreshes all rows.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // When comics is null the emitter sends nothing, so the count view is not updated.
                if(comics!=null){
                    for (ComicCatalogInfo catelogInfo : comics) {
                        // Only entries that are not yet marked and have status 0 get marked;
                        // entries in any other status keep their mark unchanged.
                        if(catelogInfo!=null && !catelogInfo.isMarkDownload()&&catelogInfo.currentDownLoadStatus == 0){
                            catelogInfo.downloadMark = 1;
                        }

                    }
                    // Counts every marked entry with status 0, including ones marked before this
                    // call: with 2 already marked, 5 newly marked and 3 at status 2, the count is
                    // 7.
                    int selectCount = 0;
                    for (ComicCatalogInfo catelogInfo : comics) {
                        if(catelogInfo!=null&&catelogInfo.isMarkDownload()&&catelogInfo.currentDownLoadStatus == 0){
                            selectCount++;
                        }
                    }
                    emitter.onNext(selectCount);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

        // The observer is handed to catalogView under the key "selectAll" after subscribing, so
        // repeated calls all use that same key.
        if (catalogView != null) {
            catalogView.addAndDisposeOldByKey("selectAll", observer);
        }
    }


    /**
     * Clears marks only on status-0 entries, so entries in other states stay marked; the count
     * view is not updated here.
     */
    public void cancelSelection() {
        if (comics != null) {
            for (ComicCatalogInfo catelogInfo : comics) {
                if (catelogInfo != null) {
                    if (catelogInfo.isMarkDownload() && catelogInfo.currentDownLoadStatus == 0) {
                        catelogInfo.downloadMark = 0;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    public void addItems(List<ComicCatalogInfo> catalogInfos) {
        this.comics = catalogInfos;
        notifyDataSetChanged();
    }


    /**
     * 正在下载
     *
     * @param comicCatalogInfo catalogInfo
     */
    public void notifyDownloading(ComicCatalogInfo comicCatalogInfo) {
        // Matches the first entry whose catalogId equals the argument's; each list entry compared
        // needs a non-null catalogId, and comics must already be set. The new status 1 shows once
        // the row rebinds.
        for (int i = 0; i < comics.size(); i++) {
            ComicCatalogInfo itemCatalogInfo = comics.get(i);
            if (itemCatalogInfo != null && itemCatalogInfo.catalogId.equals(comicCatalogInfo.catalogId)) {
                itemCatalogInfo.currentDownLoadStatus = 1;
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * 下载失败
     *
     * @param comicCatalogInfo catalogInfo
     */
    public void notifyDownloadFailed(ComicCatalogInfo comicCatalogInfo) {
        // Same lookup as notifyDownloading, setting status 3.
        for (int i = 0; i < comics.size(); i++) {
            ComicCatalogInfo itemCatalogInfo = comics.get(i);
            if (itemCatalogInfo != null && itemCatalogInfo.catalogId.equals(comicCatalogInfo.catalogId)) {
                itemCatalogInfo.currentDownLoadStatus = 3;
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * 下载完成
     *
     * @param comicCatalogInfo catalogInfo
     */
    public void notifyDownloadFinished(ComicCatalogInfo comicCatalogInfo) {
        // Same lookup, setting status 2 and copying downloadPage from the argument before fully
        // rebinding the row.
        for (int i = 0; i < comics.size(); i++) {
            ComicCatalogInfo itemCatalogInfo = comics.get(i);
            if (itemCatalogInfo != null && itemCatalogInfo.catalogId.equals(comicCatalogInfo.catalogId)) {
                itemCatalogInfo.currentDownLoadStatus = 2;
                itemCatalogInfo.downloadPage = comicCatalogInfo.downloadPage;
                notifyItemChanged(i);
                break;
            }
        }
    }


    /**
     * 下载完成
     *
     * @param comicCatalogInfo catalogInfo
     */
    public void notifyDownloadFinishedWithPayload(ComicCatalogInfo comicCatalogInfo) {
        // Same update as notifyDownloadFinished, but the row is refreshed with the payload true,
        // so its bind goes through the payload path with selectAll true.
        for (int i = 0; i < comics.size(); i++) {
            ComicCatalogInfo itemCatalogInfo = comics.get(i);
            if (itemCatalogInfo != null && itemCatalogInfo.catalogId.equals(comicCatalogInfo.catalogId)) {
                itemCatalogInfo.currentDownLoadStatus = 2;
                itemCatalogInfo.downloadPage = comicCatalogInfo.downloadPage;
                notifyItemChanged(i, true);
                break;
            }
        }
    }


    /**
     * 可下载的漫画
     *
     * @return 所有标记的缓存章节
     */
    public List<ComicCatalogInfo> getMarkedPending() {
        // Returns a new list holding the same entry objects that are marked, have a rate below 100
        // and status 0; changing them changes the adapter's rows.
        List<ComicCatalogInfo> markDownloadVector = new ArrayList<>();
        for (ComicCatalogInfo catalogInfo : comics) {
            if (catalogInfo != null) {
                if (catalogInfo.isMarkDownload() && catalogInfo.getDownloadRate() < 100 && catalogInfo.currentDownLoadStatus == 0) {
                    markDownloadVector.add(catalogInfo);
                }
            }
        }
        return markDownloadVector;
    }

    /**
     * 可下载的漫画
     *
     * @return 未完成的章节
     */
    public List<ComicCatalogInfo> getIncomplete() {
        // Takes every non-null entry whose rate is not exactly 100, whatever its mark or status.
        List<ComicCatalogInfo> markDownloadVector = new ArrayList<>();
        for (ComicCatalogInfo comicCatalogInfo : comics) {
            if (comicCatalogInfo != null && comicCatalogInfo.getDownloadRate() != 100) {
                markDownloadVector.add(comicCatalogInfo);
            }
        }
        return markDownloadVector;
    }


}
