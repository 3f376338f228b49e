/*
 * Drives the audiobook player screen and the loading of chapter audio behind it. An AudioBookView
 * is bound at construction. onIntentReceived picks the book and chapter to play. playAudio either
 * hands a ready item to the shared AudioPlayer singleton or goes through AudioLoader, which asks
 * for the chapter order or the TTS key and then the audio URL, and plays the result. Catalog rows
 * come from BookDbHelper and are refreshed in the background, and downloadCurrentAudio caches the
 * chapters that follow. Database and network work runs on RxJava io threads, with results observed
 * on the Android main thread.
 */
package app.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.dz.lib.utils.ALog;
import com.dz.lib.utils.ActivityStack;
import com.tormedex.activity.audio.AudioInfo;
import com.tormedex.activity.audio.AudioPlayer;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.TtsAudioBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.recharge.order.SingleOrderActivity;
import com.tormedex.service.CheckCatelogService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import app.analytics.ReaderEventReporter;
import app.reader.BookApi;
import app.config.AppState;
import app.comic.select.AudioBookView;
import app.ui.BaseUI;
import app.dialog.MessageDialog;
import io.reactivex.disposables.Disposable;
import reader.BackgroundExecutor;
import app.cloud.CatalogDownloadTask;
import app.cloud.ChapterRequest;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import loader.AppContext2;
import loader.LoadResult;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.http.TaskRunner;
import app.core.BookDbHelper;
import app.core.NetworkUtils;
import app.core.PrefsStore;
import app.widget.ToastUtils;

public class AudioPresenter {

    /**
     * Shows a one-button dialog saying the chapter named by audioInfo.title has no audio yet. The
     * confirm button dismisses it and passes the click to the SensorsData click tracker. Any
     * exception while building or showing the dialog is printed and swallowed, so the caller
     * carries on.
     */
    public static void showAudioUnavailableTip(final AudioInfo audioInfo, Activity activity) {
        try {
            final MessageDialog dialog = new MessageDialog(activity);
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The title is wrapped in double quotes inside the message; the second argument is the
            // button label.
            dialog.showMessage("\"" + audioInfo.title + "\"" + "暂无音频，我们正在努力获取中，请返回阅读文本内容！",
                    "知道了");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads audio with no loading dialog and no view: withPop is false and view is null, so
     * loadAudio only requests the URL and plays it. requestSingAudioUrl calls this to load the
     * chapter again after the order page reports back.
     */
    public static void loadAudioWithoutPop(Context context, String tagName, AudioInfo audioInfo, boolean isSwitchAudio) {
        ALog.debug("loadAudio", "loadAudioNoPop");
        AudioLoader.loadAudioFromPresenter(context, tagName, audioInfo, isSwitchAudio, false, null);
    }

    /**
     * Static forwarder to showAudioUnavailableTip, called from AudioLoader.requestTtsAudioUrl when
     * the TTS answer has no playable audio.
     */
    public static void showUnavailableTip(AudioInfo audioInfo, Activity activity) {
        showAudioUnavailableTip(audioInfo, activity);
    }

    /**
     * Static entry point used by the Runnable in onAudioAttached to run updateCatalogIfNeeded on
     * the given presenter.
     */
    public static void checkCatalogUpdate(AudioPresenter audioPresenter, AudioInfo audioInfo) {
        audioPresenter.updateCatalogIfNeeded(audioInfo);
    }

    /**
     * Static accessor for a presenter's view.
     */
    public static AudioBookView viewOf(AudioPresenter audioPresenter) {
        return audioPresenter.getView();
    }

    /**
     * Builds the item of the chapter before the playing one from the stored book and catalog rows,
     * keeping the player's original "from" value. Returns null when the player holds nothing or
     * plays the first chapter.
     */
    public static AudioInfo buildPlayingAudioInfo(Context context) {
        AudioPlayer audioPlayer = AudioPlayer.getInstance();
        AudioInfo audioInfo = audioPlayer.getAudioInfo();

        if (audioInfo == null) {
            return null;
        }
        BookInfo bookInfo = BookDbHelper.findBookInfo(context, audioInfo.bookId);
        CatelogInfo current = BookDbHelper.findCatalog(context, audioInfo.bookId, audioInfo.chapterId);
        // When the playing chapter has no stored row, no neighbour is looked up and a null catalog
        // goes to AudioInfo.convert.
        CatelogInfo catelogInfo = current == null ? null : BookDbHelper.getPreChapter(context, current);
        return AudioInfo.convert(bookInfo, catelogInfo, audioInfo.from);
    }

    /**
     * Same as buildPlayingAudioInfo for the chapter after the playing one; null after the last.
     */
    public static AudioInfo buildPlayingAudioInfoAlt(Context context) {
        AudioPlayer audioPlayer = AudioPlayer.getInstance();
        AudioInfo audioInfo = audioPlayer.getAudioInfo();
        if (audioInfo == null) {
            return null;
        }
        BookInfo bookInfo = BookDbHelper.findBookInfo(context, audioInfo.bookId);
        CatelogInfo current = BookDbHelper.findCatalog(context, audioInfo.bookId, audioInfo.chapterId);
        CatelogInfo catelogInfo = current == null ? null : BookDbHelper.getNextChapter(context, current);
        return AudioInfo.convert(bookInfo, catelogInfo, audioInfo.from);
    }


    /**
     * The screen this presenter drives, set once by the constructor. The UI calls here and most
     * Context values for database reads come from it, so it must stay usable while background work
     * posted here still runs.
     */
    public AudioBookView view;

    public AudioPresenter(AudioBookView audioBookView) {
        this.view = audioBookView;
    }

    /**
     * The view is told first, then the catalog list loads into it asynchronously. The catalog
     * freshness check runs on TaskRunner because updateCatalogIfNeeded reads the database.
     */
    public void onAudioAttached(final AudioInfo audioInfo) {
        view.onAudioAttach(audioInfo);
        loadCatalogList(audioInfo.bookId);

        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                checkCatalogUpdate(AudioPresenter.this, audioInfo);
            }
        });

    }

    /**
     * Sends the listening time for the player's current book. The book row is read on the calling
     * thread. If nothing is playing or the book has no stored row, nothing is sent.
     */
    public void recordListenDuration() {
        //记录收听时长
        final AudioInfo audioInfo = AudioPlayer.getInstance().getAudioInfo();
        if (audioInfo == null) return;
        final String bookId = audioInfo.bookId;
        final BookInfo bookInfo = BookDbHelper.findBookInfo(AppState.getContext(), bookId);
        if (bookInfo == null) return;

        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                long currentTime = System.currentTimeMillis();
                // bookInfo.time is read as a millisecond timestamp to match
                // System.currentTimeMillis(); for example, time "1000" at now 61000 sends "60000".
                // A value that does not parse throws here and reaches the empty onError, so the
                // report is dropped silently.
                long listenDuration = currentTime - Long.parseLong(bookInfo.time);
                BookApi.getDefault().getPublicResult(bookInfo.bookid, bookInfo.currentCatelogId, listenDuration + "");
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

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
     * Chooses what to play from the launching intent. A serialized BookInfo under "book" starts
     * that book at its stored current chapter, with "from" kept as the item's origin. With no book
     * extra, the player's current item is resumed. The catalog check is started first in every
     * case.
     */
    public void onIntentReceived(final Intent intent) {

        final BookInfo bookInfoExtra = (BookInfo) intent.getSerializableExtra("book");
        String prevPage = intent.getStringExtra("from");
        AudioPlayer audioPlayer = AudioPlayer.getInstance();
        AudioInfo audioInfo = audioPlayer.getAudioInfo();
        startCheckCatalogService();
        if (bookInfoExtra != null) {
            view.bindBookInfoData(bookInfoExtra.coverurl, bookInfoExtra.author);
            final CatelogInfo catelogInfo = BookDbHelper.findCatalog(view.getContext(),
                    bookInfoExtra.bookid, bookInfoExtra.currentCatelogId);
            AudioInfo newAudioInfo = AudioInfo.convert(bookInfoExtra, catelogInfo, prevPage);
            // No playable item could be built from the book and its catalog row, so a message is
            // shown and the screen closes.
            if (newAudioInfo == null) {
                view.showMessage("未获取到可播放章节");
                view.finish();
                return;
            }
            // A switch is asked for only when nothing was playing or the book or chapter differs.
            // For example, playing book A chapter 5 and opening A chapter 5 again gives false.
            playAudio(newAudioInfo, audioInfo == null || !TextUtils.equals(audioInfo.bookId,
                    newAudioInfo.bookId) || !TextUtils.equals(audioInfo.chapterId, newAudioInfo.chapterId));
        } else {
            //可恢复上次听书阅读进度
            if (audioInfo != null) {
                view.bindBookInfoData(audioInfo.cover, audioInfo.author);
                // Resuming the current item never asks for a switch; with nothing playing, the
                // screen just closes.
                playAudio(audioInfo, false);
            } else {
                view.finish();
            }
        }

    }

    /**
     * Starts the stored-catalog check. On Android 8.0 (API 26) and later it goes through
     * CheckCatelogService.enqueueCatalogCheck; on older versions BookDbHelper.checkCatalog runs on
     * TaskRunner.
     */
    public final void startCheckCatalogService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CheckCatelogService.enqueueCatalogCheck(getView().getContext());
        } else {
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    BookDbHelper.checkCatalog(view.getContext());
                }
            });
        }
    }

    /**
     * Decides whether to post a CatalogDownloadTask for the playing book. It needs a network
     * connection and a stored BookInfo row for the book. The first call for each book only posts a
     * download and sets the "<bookid>_upcatalog" preference, so later calls fall through to the
     * field checks below.
     */
    public final void updateCatalogIfNeeded(AudioInfo audioInfo) {
        if (audioInfo == null) return;
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            return;
        }
        BookInfo bookInfo = BookDbHelper.findBookInfo(view.getContext(), audioInfo.bookId);
        boolean hasUpdated = PrefsStore.getInstance().getBoolean(bookInfo.bookid + "_upcatalog", false);
        if (!hasUpdated) {
            BackgroundExecutor.getDefault().post(new CatalogDownloadTask(view.getContext(), bookInfo.bookid));
            PrefsStore.getInstance().putBoolean(bookInfo.bookid + "_upcatalog", true);
            return;
        }
        // The branches are tried in order. A book matching the first test always downloads, even
        // if it also matches mightHaveNotUpdated, and polling runs only when isUpdate is 3 and
        // neither earlier test holds. For example, with bookstatus 2, isEnd 1, hasRead 1 and
        // isUpdate 1, the first test fails and mightHaveNotUpdated holds. A download is then
        // posted only if the playing chapter is the last stored chapter.
        boolean isUpdating = bookInfo.isUpdate == 3;
        boolean mightHaveNotUpdated = (bookInfo.bookstatus == 2 && bookInfo.isEnd != 2) || (bookInfo.bookstatus == 1 && bookInfo.isdefautbook == 2);
        if (bookInfo.hasRead == 2 || bookInfo.isUpdate == 2 || (bookInfo.bookstatus == 1 && bookInfo.isUpdate == 1)) {
            BackgroundExecutor.getDefault().post(new CatalogDownloadTask(view.getContext(), bookInfo.bookid));
        } else if (mightHaveNotUpdated) {
            CatelogInfo catelogInfo = BookDbHelper.findLastCatalog(view.getContext(), bookInfo.bookid);
            if (catelogInfo != null) {
                //最后章节是该章节的时候，更新
                if (TextUtils.equals(catelogInfo.catelogid, audioInfo.chapterId)) {
                    BackgroundExecutor.getDefault().post(new CatalogDownloadTask(view.getContext(), bookInfo.bookid));
                }
            }

        } else if (isUpdating && NetworkUtils.isNetworkAvailable(view.getContext())) {
            // Waits 3000 ms, then re-reads the row up to 3 times, 1500 ms apart, at most about 7.5
            // s in all. Once isUpdate reads 2 it posts a catalog download and stops. The sleeps block a
            // BackgroundExecutor thread, and an interrupt is printed and the polling carries on.
            BackgroundExecutor.getDefault().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //更新中，重试3次
                    for (int i = 0; i < 3; i++) {
                        // Each pass re-reads the row so a newer isUpdate value is seen; this local
                        // shadows the outer bookInfo.
                        final BookInfo bookInfo = BookDbHelper.findBookInfo(view.getContext(), audioInfo.bookId);
                        boolean shouldUpdate = bookInfo != null && bookInfo.isUpdate == 2;
                        if (shouldUpdate) {
                            BackgroundExecutor.getDefault().post(new CatalogDownloadTask(view.getContext(), bookInfo.bookid));
                            break;
                        }
                        try {
                            Thread.sleep(1500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 3000);
        }
    }

    public AudioBookView getView() {
        return view;
    }

    /**
     * Reads the book's whole catalog on an io thread and passes it to the view on the main thread.
     * A null list is skipped, and errors are dropped by the empty onError.
     */
    public void loadCatalogList(String bookId) {
        Single.create(new SingleOnSubscribe<ArrayList<CatelogInfo>>() {
            @Override
            public void subscribe(SingleEmitter<ArrayList<CatelogInfo>> emitter) {
                try {
                    emitter.onSuccess(BookDbHelper.findCatalogList(view.getContext(), bookId));
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ArrayList<CatelogInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ArrayList<CatelogInfo> catelogInfos) {
                        if (catelogInfos != null) {
                            view.setCatalogData(catelogInfos);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Caches the chapters after the playing one. Without a network it shows a toast resource. With
     * no playing item or an empty chapterId, the view shows a message. Otherwise a usage event is
     * reported and createCacheLoadObservable runs on an io thread.
     */
    public void downloadCurrentAudio() {
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            ToastUtils.showShortRes(2131755608);
            return;
        }
        final AudioInfo audioInfo = AudioPlayer.getInstance().getAudioInfo();
        if (audioInfo == null || TextUtils.isEmpty(audioInfo.chapterId)) {
            view.showMessage(view.getContext().getString(2131755695));
            return;
        }
        ReaderEventReporter.reportAudioPlayer(audioInfo.bookId, audioInfo.chapterId, "audio_download");
        createCacheLoadObservable(view.getActivity(), audioInfo.bookId, audioInfo.chapterId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<LoadResult>() {
                    // DisposableObserver calls onStart when subscribed, before any result arrives,
                    // so the loading dialog is up while the io work runs.
                    public void onStart() {
                        view.showDialogByType(2);
                    }

                    // Each normal path of createCacheLoadObservable emits one LoadResult. The
                    // dialog is closed and the result's message is shown through
                    // ReaderUtils.dialogOrToast.
                    public void onNext(LoadResult result) {
                        view.dissMissDialog();
                        if (result == null) {
                            ALog.error("LoadResult null");
                            view.showMessage(2131755608);
                            return;
                        }
                        ReaderUtils.dialogOrToast(view.getActivity(), result.getMessage(view.getContext()), true, audioInfo.bookId);
                        ALog.info("LoadResult:" + result.code);
                    }

                    // Errors only close the dialog and are logged; the user sees no message.
                    public void onError(Throwable e) {
                        view.dissMissDialog();
                        ALog.info("load ex:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        ALog.info("load onComplete");

                    }
                });
    }

    /**
     * Plays the item directly when AudioInfo.isAvailable() holds. Otherwise its audio is fetched
     * through AudioLoader with this view, so the loader can show and close the view's dialog. A
     * null item does nothing.
     */
    public void playAudio(AudioInfo audioInfo, boolean switchToNewAudio) {
        if (audioInfo == null) return;

        if (audioInfo.isAvailable()) {
            AudioPlayer.getInstance().play(audioInfo, switchToNewAudio);
        } else {
            boolean hasPopDialog;
            // For TTS, the dialog appears only when no order secret key is cached, since a cached
            // key skips the order request. For other types it appears unless the view reports it
            // is paused.
            if (audioInfo.bookAudioType == AudioInfo.BOOK_AUDIO_TYPE_TTS) {
                hasPopDialog = TextUtils.isEmpty(audioInfo.orderSecretKey);
            } else {
                hasPopDialog = !view.isPause();
            }
            AudioLoader.loadAudioFromPresenter(view.getContext(), view.getTagName(), audioInfo, switchToNewAudio, hasPopDialog, view);
        }
    }

    /**
     * Stateless static helpers that turn an AudioInfo into a playable URL. Each flow reports to a
     * LoadCallback, where onSuccess(null) means there is nothing to play and onError means the
     * request failed.
     */
    public static class AudioLoader {

        public interface LoadCallback<RESULT> {
            void onSuccess(RESULT result);

            void onError(Throwable e);
        }

        /**
         * Thin forwarder to loadAudio with the same arguments.
         */
        public static void loadAudioFromPresenter(final Context context, final String tagName,
                                                  final AudioInfo audioInfo,
                                                  final boolean reset, final boolean withPop, final BaseUI view) {
            loadAudio(context, tagName, audioInfo, reset, withPop, view);
        }

        /**
         * Sets up the loading dialog and builds the callback that plays the fetched URL. It then
         * dispatches on bookAudioType: SING goes through requestSingAudioUrl, TTS through
         * requestTtsAudioUrl, and any other type makes no request.
         */
        public static void loadAudio(final Context context, final String tagName, final AudioInfo audioInfo,
                                     final boolean reset,
                                     final boolean withPop,
                                     final BaseUI view) {
            ALog.debug("loadAudio", "loadAudio tagName=" + tagName + " reset=" + reset + " withPop=" + withPop);

            if (withPop && view != null) {
                TaskRunner.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        view.showDialogByType(2);
                    }
                });
            } else {
                // Without withPop, a dialog the view may still show is closed before the request
                // starts.
                if (view != null) {
                    view.dissMissDialog();
                }
            }

            // Final step of both flows. A non-empty URL is stored in audioInfo.path and played
            // with the reset flag; a null or empty one only closes the dialog. This changes the
            // caller's AudioInfo.
            LoadCallback<String> loadAudioUrlCallback = new LoadCallback<String>() {

                @Override
                public void onSuccess(String audioUrl) {
                    ALog.debug("loadAudio", "loadAudioUrlCallback onSuccess");
                    if (view != null) {
                        view.dissMissDialog();
                    }
                    if (!TextUtils.isEmpty(audioUrl)) {
                        audioInfo.path = audioUrl;
                        AudioPlayer.getInstance().play(audioInfo, reset);
                    }
                }

                // A failure shows a generic retry-later toast and closes the dialog; nothing is
                // played.
                @Override
                public void onError(final Throwable e) {
                    ALog.debug("loadAudio", "loadAudioUrlCallback onError");
                    ToastUtils.showShortGravity("加载失败，请稍后再试！");
                    if (view != null) {
                        view.dissMissDialog();
                    }
                }
            };

            if (audioInfo.bookAudioType == AudioInfo.BOOK_AUDIO_TYPE_SING) {
                requestSingAudioUrl(context, tagName, audioInfo, reset, withPop, loadAudioUrlCallback);
            } else if (audioInfo.bookAudioType == AudioInfo.BOOK_AUDIO_TYPE_TTS) {
                requestTtsAudioUrl(context, tagName, audioInfo, reset, withPop, loadAudioUrlCallback);
            }
        }

        /**
         * Two-step TTS flow. First, requestOrderSecretKey supplies the chapter's order secret key,
         * either cached on the item or fetched. Then fetchChapterTtsAudioUrl asks for the audio
         * with an empty tone. An empty key ends with onSuccess(null).
         */
        public static void requestTtsAudioUrl(final Context context, final String tagName, final AudioInfo audioInfo,
                                              final boolean reset, final boolean withPop,
                                              final LoadCallback<String> callback) {
            ALog.debug("loadAudio", "requestTtsAudioUrl");

            SingleObserver<TtsAudioBean> ttsAudioBeanSingleObserver = new SingleObserver<TtsAudioBean>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onSuccess(@NonNull TtsAudioBean ttsAudioBean) {
                    ALog.debug("loadAudio", "ttsAudioBeanSingleObserver onSuccess");
                    // A bean that reports no audio shows the unavailable tip over the topmost
                    // activity, if there is one. It still ends with onSuccess(null), so the dialog
                    // closes.
                    if (ttsAudioBean == null) {
                        callback.onSuccess(null);
                    } else if (!ttsAudioBean.isAvailable()) {
                        //暂无音频可播放
                        Activity activity = ActivityStack.getInstance().getTopActivity();
                        if (activity != null) {
                            AudioPresenter.showUnavailableTip(audioInfo, activity);
                        }
                        callback.onSuccess(null);
                    } else {
                        callback.onSuccess(ttsAudioBean.getAudioUrl());
                    }

                }

                @Override
                public void onError(@NonNull Throwable e) {
                    ALog.debug("loadAudio", "ttsAudioBeanSingleObserver onError");
                    callback.onError(e);
                }
            };

            LoadCallback<String> loadOrderSecretKeyCallback = new LoadCallback<String>() {
                @Override
                public void onSuccess(String secretKey) {
                    ALog.debug("loadAudio", "loadOrderSecretKeyCallback onSuccess");
                    if (!TextUtils.isEmpty(secretKey)) {
                        fetchChapterTtsAudioUrl(audioInfo.bookId, audioInfo.chapterId,
                                secretKey, "", ttsAudioBeanSingleObserver);
                    } else {
                        callback.onSuccess(null);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ALog.debug("loadAudio", "loadOrderSecretKeyCallback onError");
                    callback.onError(e);
                }
            };

            // withPop is passed as true here whatever loadAudio's flag was, so an uncached key
            // always goes through orderChapter rather than loadChapter.
            requestOrderSecretKey(context, tagName, audioInfo, true, loadOrderSecretKeyCallback);
        }

        //获取tts音频
        public static void fetchChapterTtsAudioUrl(final String bookId, final String chapterId,
                                                   final String orderSecretKey, final String tone,
                                                   SingleObserver observer) {
            // Forwards to fetchTtsUrl, passing the raw SingleObserver through as given.
            fetchTtsUrl(bookId, chapterId, orderSecretKey, tone, observer);
        }

        /**
         * Calls BookApi.getTtsAudio on an io thread and delivers the bean or the exception to the
         * observer on the main thread.
         */
        public static void fetchTtsUrl(final String bookId, final String chapterId,
                                       final String orderSecretKey, final String tone,
                                       SingleObserver<TtsAudioBean> observer) {
            ALog.debug("loadAudio", "getChapterTtsAudioUrl ");
            Single.create(new SingleOnSubscribe<TtsAudioBean>() {
                @Override
                public void subscribe(SingleEmitter<TtsAudioBean> emitter) throws Exception {
                    try {
                        emitter.onSuccess(BookApi.getDefault().getTtsAudio(bookId, chapterId, orderSecretKey, tone));
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        }


        /**
         * The chapter is loaded (loadChapter); a paid chapter not bought ends UNPAID, and with withPop (the
         * player in view, the context its activity) opens its order page as from the book's catalogue, and
         * is loaded again once bought. On success the URL is the payUrl from the catalog row as stored
         * after the request; that row must exist, because it is used without a null check.
         */
        public static void requestSingAudioUrl(final Context context, final String tagName, final AudioInfo audioInfo,
                                               final boolean reset, final boolean withPop,
                                               final LoadCallback<String> callback) {

            ALog.debug("loadAudio", "requestSingAudioUrl");

            SingleObserver<LoadResult> loadOrderObserver = new SingleObserver<LoadResult>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(LoadResult loadResult) {
                    ALog.debug("loadAudio", "loadOrderObserver onSuccess");
                    if (withPop && loadResult.code == LoadResult.UNPAID && loadResult.catelogInfo != null) {
                        // The loader's callback runs before the order page opens, so the loading
                        // dialog is closed while the user decides.
                        callback.onSuccess(null);
                        SingleOrderActivity.orderChapter((Activity) context, loadResult.bookInfo, loadResult.catelogInfo,
                                bought -> loadAudioWithoutPop(context, tagName, audioInfo, reset));
                    } else if (!loadResult.isSuccess()) {
                        ToastUtils.showShortGravity(loadResult.getMessage(context));
                        callback.onSuccess(null);
                    } else {
                        CatelogInfo catelogInfo = BookDbHelper.findCatalog(context, audioInfo.bookId, audioInfo.chapterId);
                        callback.onSuccess(catelogInfo.payUrl);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ALog.debug("loadAudio", "loadOrderObserver onError");
                    callback.onError(e);
                }
            };
            requestChapterAudioOrder(context, tagName, audioInfo, false, loadOrderObserver);
        }

        /**
         * Returns the item's cached key at once, on the caller's thread, when it has one.
         * Otherwise the chapter goes through requestChapterAudioOrder and the key is read from the
         * catalog row stored afterwards. A failed result shows its message over the topmost
         * activity and ends with onSuccess(null).
         */
        public static void requestOrderSecretKey(final Context context, final String tagName, final AudioInfo audioInfo,
                                                 final boolean withPop,
                                                 final LoadCallback<String> callback) {

            if (!TextUtils.isEmpty(audioInfo.orderSecretKey)) {
                callback.onSuccess(audioInfo.orderSecretKey);
            } else {
                SingleObserver<LoadResult> seriesAudioOrderObserver = new SingleObserver<LoadResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(LoadResult loadResult) {
                        ALog.debug("loadAudio", "loadOrderObserver onSuccess");
                        if (loadResult.isSuccess()) {
                            CatelogInfo catelogInfo = BookDbHelper.findCatalog(context, audioInfo.bookId, audioInfo.chapterId);
                            callback.onSuccess(catelogInfo.orderSecretKey);
                        } else {
                            Activity activity = ActivityStack.getInstance().getTopActivity();
                            if (activity != null) {
                                ReaderUtils.dialogOrToast(activity, loadResult.getMessage(activity), true, audioInfo.bookId);
                            }
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ALog.debug("loadAudio", "loadOrderObserver onError");
                        callback.onError(e);
                    }
                };

                requestChapterAudioOrder(context, tagName, audioInfo, withPop, seriesAudioOrderObserver);
            }
        }

        /**
         * Runs the chapter request on an io thread. It reads the book and catalog rows and builds
         * a ChapterRequest tagged with the page name. It then calls orderChapter when chaseOrder
         * is set and loadChapter otherwise. The book row is attached to the result, which
         * requestSingAudioUrl uses to open the order page. An exception thrown here reaches the
         * observer's onError, because Single.create routes it there.
         */
        public static void requestChapterAudioOrder(final Context context, final String tagName, final AudioInfo audioInfo,
                                                    final boolean chaseOrder,
                                                    SingleObserver<LoadResult> observer) {
            ALog.debug("loadAudio", "requestChapterAudioOrder");
            Single.create(new SingleOnSubscribe<LoadResult>() {
                @Override
                public void subscribe(SingleEmitter<LoadResult> emitter) throws Exception {
                    BookInfo bookInfo = BookDbHelper.findBookInfo(context, audioInfo.bookId);
                    CatelogInfo catelogInfo = BookDbHelper.findCatalog(context, audioInfo.bookId, audioInfo.chapterId);
                    ChapterRequest chapterRequest = new ChapterRequest("1", bookInfo);
                    chapterRequest.pageName = tagName;
                    chapterRequest.source = "10";
                    chapterRequest.enabled = true;
                    LoadResult loadResult = null;
                    if (chaseOrder) {
                        loadResult = AppContext2.getInstance().orderChapter(context, bookInfo, catelogInfo,
                                chapterRequest);
                    } else {
                        loadResult = AppContext2.getInstance().loadChapter(context, bookInfo, catelogInfo,
                                chapterRequest);
                    }
                    loadResult.bookInfo = bookInfo;
                    emitter.onSuccess(loadResult);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        }
    }

    /**
     * Builds a cold Observable that does nothing until subscribed; each run emits one LoadResult
     * and completes. A book with bookfrom 2, or one with no cacheable chapter after the requested
     * one, ends with a code-17 result carrying a message and no load request.
     */
    public Observable<LoadResult> createCacheLoadObservable(final Activity activity, final String bookid,
                                                            final String chapterId) {
        return Observable.create(new ObservableOnSubscribe<LoadResult>() {
            @Override
            public void subscribe(ObservableEmitter<LoadResult> emitter) throws Exception {

                BookInfo bookInfo = BookDbHelper.findBookInfo(activity, bookid);
                if (bookInfo.bookfrom == 2) {//本地书本
                    emitter.onNext(new LoadResult(17, "亲,本地书籍不支持离线缓存功能"));
                    emitter.onComplete();
                    return;
                }
                CatelogInfo reqChatelog = BookDbHelper.findCatalog(activity, bookInfo.bookid, chapterId);
                ChapterRequest chapterRequest = new ChapterRequest("4", bookInfo);
                chapterRequest.pageName = activity.getClass().getSimpleName();
                chapterRequest.source = "4";
                chapterRequest.enabled = true;
                // Caching starts from the next cacheable chapter after the requested one, not the
                // requested chapter itself; the request is tagged with the activity's class name.
                CatelogInfo loadMoreCatelog = BookDbHelper.findNextCacheableCatalog(activity, reqChatelog);
                if (loadMoreCatelog == null) {
                    emitter.onNext(new LoadResult(17, "亲,后续已无可缓存章节"));
                    emitter.onComplete();
                    return;
                }
                LoadResult loadResult =
                        AppContext2.getInstance().loadCacheChapters(activity, bookInfo, loadMoreCatelog, chapterRequest);
                emitter.onNext(loadResult);
                emitter.onComplete();
            }
        });
    }

}
