/*
 * Drives a screen of voice packs for speech playback. It loads the pack list, checks and buys a
 * pack through payment requests, and previews a pack's local audio file with one shared
 * MediaPlayer. Network calls run as RxJava Singles on the IO scheduler and report to the view on
 * the main thread. Each of their disposables is kept under a key so release can cancel it. Preview
 * playback goes from playAudioPart to playFile to an asynchronous prepare, whose listener starts
 * the player and tells the view; the completion listener tells the view that playback stopped.
 */
package app.presenter;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import app.comic.select.AudioPlayView;
import app.core.BookDbHelper;
import app.core.LoginWayManager;
import app.core.PrefsStore;
import app.reader.BookApi;
import rx.DisposableManager;

import com.tormedex.activity.LoginActivity;
import com.tormedex.bean.AudioPartListInfo;
import com.tormedex.bean.AudioPartPayInfo;
import com.tormedex.bean.PluginSpeechModel;
import com.tormedex.bean.PluginTts;
import com.tormedex.functions.rights.ui.RightsCenterActivity;
import com.tormedex.pay.Listener;
import com.dzrecharge.constant.RechargeAction;
import com.iss.app.IssActivity;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AudioPartPresenter {
    /**
     * One player is reused for every preview; release sets it to null, so no playback method may
     * run after release.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Stays empty until a TTS record is found in the database, and playAudioPart refuses to play
     * while it is empty.
     */
    public String audioDir = "";
    public AudioPlayView view;
    public DisposableManager disposables = new DisposableManager();
    /**
     * The model whose audio was last requested; both player listeners report start and stop
     * against it, not against the model passed to a later call.
     */
    public PluginSpeechModel currentModel;

    public AudioPartPresenter(AudioPlayView view) {
        this.view = view;
        initPlayer();
    }

    public final void initPlayer() {
        // The audio directory is read once, here, so a TTS record saved after construction is not
        // seen until initPlayer runs again.
        PluginTts dbTTSVoice = BookDbHelper.getPluginTts(view.getContext());
        if (dbTTSVoice != null) {
            audioDir = dbTTSVoice.dirPath;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Playback begins only here, after prepareAsync in playFile finishes, so the
                // view's start indicator appears when sound actually starts.
                mediaPlayer.start();
                if (currentModel != null) {
                    view.startPlay(currentModel);
                }

            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // A natural end of playback is reported the same way as a manual stop in
                // stopIfPlaying.
                if (currentModel != null) {
                    view.stopPlay(currentModel);
                }

            }
        });
    }

    public void loadAudioPartList() {

        Single.create(new SingleOnSubscribe<AudioPartListInfo>() {
            @Override
            public void subscribe(SingleEmitter<AudioPartListInfo> emitter) {
                try {
                    // This runs on the IO scheduler chosen by subscribeOn; any exception from the
                    // API becomes onError, which shows the same message as an empty result.
                    emitter.onSuccess(BookApi.getDefault().getAudioPartList());
                } catch (Exception e) {
                    emitter.tryOnError(e);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<AudioPartListInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (!d.isDisposed()) {
                    // Stored under a fixed key so release can cancel the request before it calls
                    // back into the view.
                    disposables.addDisposable("audiopart", d);
                }
            }

            @Override
            public void onSuccess(AudioPartListInfo audioPartListInfo) {
                // A response without data is treated like a failed request.
                if (audioPartListInfo.contailData()) {
                    view.setAudioPartData(audioPartListInfo);
                } else {
                    view.showMessage(view.getContext().getString(R.string.sorry_audio_data_error));
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showMessage(view.getContext().getString(R.string.sorry_audio_data_error));
            }
        });
    }

    public void selectAudioPart(PluginSpeechModel model) {
        String userId = PrefsStore.getInstance().getUserId();
        // A model whose id equals the stored user id gets a notice instead of being applied; a
        // null model falls to the else branch and is passed to the view as is.
        if (model != null && TextUtils.equals(userId, model.id)) {
            view.showMessage(view.getContext().getString(R.string.sorry_already_have_audio_part_tip));
        } else {
            view.setUseAudioPartResult(model);
        }

    }

    /**
     * @param dataType 0：检测音频购买状态1：进行购买
     */
    public final void fetchPayInfo(final String partId, final int dataType) {

        // Both the status check (dataType 0, from checkAudioPartPay) and the purchase (dataType 1,
        // from buyAudioPart) share this request and the handling below.
        Single.create(new SingleOnSubscribe<AudioPartPayInfo>() {
            @Override
            public void subscribe(SingleEmitter<AudioPartPayInfo> emitter) {
                try {
                    emitter.onSuccess(BookApi.getDefault().getAudioPartPay(partId, dataType));
                } catch (Exception e) {
                    emitter.tryOnError(e);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<AudioPartPayInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Shows a wait dialog of type 2 for the life of the request; both onSuccess and
                // onError dismiss it.
                view.showDialogByType(2, "请稍候...");
                if (!d.isDisposed()) {
                    disposables.addDisposable("payaudiopart", d);
                }
            }

            @Override
            public void onSuccess(AudioPartPayInfo audioPartPayInfo) {

                view.dissMissDialog();
                if (audioPartPayInfo != null) {
                    int payStatus = audioPartPayInfo.payStatus;
                    // Status 0 shows the server's message, or a generic failure text when that
                    // message is empty; 1 reports success with the pack id; 2 and 3 open the pay
                    // dialog. Any other status only dismisses the wait dialog.
                    if (payStatus == 0) {
                        String hint = audioPartPayInfo.payMsg;
                        if (TextUtils.isEmpty(hint)) {
                            hint = view.getContext().getString(R.string.sorry_daixiao_fail_tip);
                        }
                        view.showMessage(hint);

                    } else if (payStatus == 1) {
                        view.paySuccess(audioPartPayInfo.id);

                    } else if (payStatus == 2) {
                        // For status 2 the dialog's flag is true only when userStatus is 1; status
                        // 3 always passes false.
                        if (audioPartPayInfo.userStatus == 1) {
                            view.showPayDialog(audioPartPayInfo, true);
                        } else {
                            view.showPayDialog(audioPartPayInfo, false);
                        }

                    } else if (payStatus == 3) {
                        view.showPayDialog(audioPartPayInfo, false);
                    }

                } else {
                    view.showMessage(view.getContext().getString(R.string.sorry_daixiao_fail_tip));
                }
            }

            @Override
            public void onError(Throwable e) {
                view.dissMissDialog();
                view.showMessage(view.getContext().getString(R.string.sorry_daixiao_fail_tip));
            }
        });
    }

    public void buyAudioPart(String partId) {
        // Sends the purchase request (dataType 1); the result comes back through the same status
        // handling as a status check.
        fetchPayInfo(partId, 1);
    }

    public void openRights(){
        // The view's context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity)view.getContext();
        PrefsStore prefsStore = PrefsStore.getInstance();
        // When login is required, a user who is not logged in is sent to login with a pending
        // action stored, so the flow can resume after login. Everyone else opens the rights center.
        if (prefsStore.isLoginRequired() && !prefsStore.isLoggedIn()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            IssActivity.showActivity(activity);
            LoginWayManager.getInstance().setPendingAction(8);
            return;
        }
        RightsCenterActivity.launch(activity);
    }

    public void rechargeThenBuy(final String partId) {
        // Opens the recharge list. On success the purchase is retried at once through
        // buyAudioPart, so a recharge leads straight into a second pay request for the same pack.
        RechargeListPresenter.openRechargeListForOrder(view.getContext(), new Listener() {
            @Override
            public void onFail(Map<String, String> map) {
                // A null error map shows nothing. The one specific error code checked here gets
                // the payment-failed text, and every other code gets the generic failure text.
                if (map != null) {
                    String errCode = map.get("err_code");
                    if (!TextUtils.isEmpty(errCode) && "a4202".equals(errCode)) {
                        view.showMessage(view.getContext().getString(R.string.payment_fail));
                    } else {
                        view.showMessage(view.getContext().getString(R.string.sorry_daixiao_fail_tip));
                    }
                }
            }

            @Override
            public void onSuccess(int i, Map<String, String> map) {
                buyAudioPart(partId);
            }
        }, "AudioPartActivity", "", RechargeAction.RECHARGE.ordinal(), null, null, null, null, "");
    }

    public void playAudioPart(PluginSpeechModel model) {
        // Returns without any view callback when no audio directory is known, the model has no
        // file name, or the file is missing. The model is dereferenced directly, so it must not be
        // null.
        if (TextUtils.isEmpty(audioDir) || TextUtils.isEmpty(model.fileName)
                || !new File(audioDir + "/" + model.fileName).isFile()) {
            return;
        }
        // The stop notice goes to the old currentModel before it is replaced; otherwise the
        // previous pack's indicator would stay on.
        if (currentModel != null && mediaPlayer != null && mediaPlayer.isPlaying()) {
            view.stopPlay(currentModel);
        }
        currentModel = model;
        playFile(model.fileName);

    }

    public void stopIfPlaying(PluginSpeechModel model) {
        // Matches by id, so another instance of the same pack also stops playback; model.id must
        // not be null. Nothing happens when the player is idle.
        if (model != null && currentModel != null && model.id.equals(currentModel.id)) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                view.stopPlay(model);
            }
        }
    }

    public final void playFile(String fileName) {
        try {
            String filePath = audioDir + "/" + fileName;
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                // Stopping first and then resetting returns the player to its idle state, which
                // setDataSource requires; a second preview started during playback therefore cuts
                // off the first.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.setDataSource(filePath);
                // Returns at once; onPrepared later starts playback. An IOException from
                // setDataSource is only logged and leaves the player reset, with no view callback.
                mediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void checkAudioPartPay(PluginSpeechModel model) {
        fetchPayInfo(model.id, 0);
    }

    public void release() {
        if (disposables != null) {
            // Cancels both the list request and the pay request, so no callback reaches a view
            // that is going away.
            disposables.disposeAll();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // The player is released and set to null; playFile would then throw if called, while
            // playAudioPart and stopIfPlaying check for null.
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    public void closePayWindow(boolean shouldDismiss) {
        view.closedPayWindow(shouldDismiss);
    }
}
