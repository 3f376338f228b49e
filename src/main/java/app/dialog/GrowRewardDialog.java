/*
 * Displays a growth-value reward for the current book and, when confirmed, claims it from the
 * server, using the ReaderPresenter for the activity and the book id. showWithCount shows the
 * dialog and writes the amount. The confirm view starts receiveReward, which runs the request on
 * an io thread and handles the result on the main thread; the close view dismisses the dialog and
 * reports onCancel. Each request subscription is registered in requestHelper, and dismiss disposes
 * all of them, so closing the dialog drops any pending result. Every analytics event carries the
 * book id from buildTrackParams.
 */
package app.dialog;

import rx.DisposableManager;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.presenter.ReaderPresenter;
import app.reader.BookApi;
import app.analytics.StatisticsManager;
import app.widget.ToastUtils;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.PublicBean;
import com.tormedex.bean.UserGrowBean;
import com.iss.app.AbsDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class GrowRewardDialog extends AbsDialog {

    /**
     * Supplies the activity for the dialog, and the book id for requests and analytics.
     */
    public ReaderPresenter rewardParams;

    public DisposableManager requestHelper = new DisposableManager();

    public TextView countText;
    public ImageView closeView;
    public ImageView confirmButton;

    public RewardCallback callback;


    public GrowRewardDialog(ReaderPresenter presenter) {
        super(presenter.getActivity(), R.style.dialog_common_app);
        this.rewardParams = presenter;
        setContentView(R.layout.dialog_grow_reward);
        setProperty(1, 1);
    }

    public void setCallback(RewardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void dismiss() {
        // Disposal also runs when onSuccess calls dismiss, which happens after that handler has
        // finished its other work.
        super.dismiss();
        requestHelper.disposeAll();
    }

    /**
     * 显示具体结束的成长值界面
     *
     * @param count 奖励的成长值
     */
    @SuppressLint("SetTextI18n")
    public void showWithCount(int count) {
        // A dialog that is already visible is dismissed first, which also disposes any unfinished
        // claim. It is then shown again, and the new count is written after show.
        if (isShowing()) {
            dismiss();
        }

        super.show();
        StatisticsManager.getInstance().logEvent("ydq_dgwl_show", buildTrackParams(), null);
        countText.setText(count + "");
    }

    @Override
    public void initData() {
        // Neither the back key nor an outside tap closes this dialog; from the user's side, only
        // the close view or a successful claim does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initView() {
        countText = findViewById(R.id.tv_count);
        closeView = findViewById(R.id.iv_close);
        confirmButton = findViewById(R.id.iv_confirm);
    }

    @Override
    public void setListener() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Dismissing first disposes any claim still in flight, so a late success cannot
                // also call onConfirm.
                dismiss();
                StatisticsManager.getInstance().logEvent("ydqdgwl", "qx", null, buildTrackParams(), null);
                if (callback != null) {
                    callback.onCancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                StatisticsManager.getInstance().logEvent("ydqdgwl", "qr", null, buildTrackParams(), null);
                // Confirm does not dismiss the dialog itself. It stays up until the claim
                // succeeds, and a failure leaves it open so the user can tap again.
                receiveReward();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public final void receiveReward() {
        // The request sends this type as the string "10" together with the book id.
        final int dialogTypeValue = 10;
        Single.create(new SingleOnSubscribe<UserGrowBean>() {
            @Override
            public void subscribe(SingleEmitter<UserGrowBean> e) throws Exception {
                PublicBean bean = BookApi.getDefault().getUserGrow(dialogTypeValue + "", rewardParams.getBookId(), null);
                // A null response, or one whose isSuccess is false, is emitted as an error and
                // reaches onError.
                if (bean != null && bean.isSuccess()) {
                    ((SingleEmitter) e).onSuccess(bean);
                } else {
                    e.tryOnError(new RuntimeException());
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<UserGrowBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered under a fixed key so that dismiss can dispose it.
                        requestHelper.addDisposable("requestGet", d);
                    }

                    @Override
                    public void onSuccess(UserGrowBean userGrowBean) {
                        // On success the order is: log the event, show a toast, notify the
                        // callback, then dismiss.
                        StatisticsManager.getInstance().logEvent("ydq_dgwl_lqcg", buildTrackParams(), null);
                        ToastUtils.showShortGravity("\u606d\u559c\u4f60,\u9886\u53d6\u6210\u529f");
                        if (callback != null) {
                            callback.onConfirm();
                        }
                        dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog stays visible and the callback is not called.
                        StatisticsManager.getInstance().logEvent("ydq_dgwl_lqsb", buildTrackParams(), null);
                        ToastUtils.showShortGravity("\u9886\u53d6\u5931\u8d25");
                        ALog.printStackTrace(e);
                    }
                });
    }

    @NonNull
    public final HashMap<String, String> buildTrackParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("bid", rewardParams.getBookId());
        return params;
    }

    public interface RewardCallback {
        void onConfirm();
        void onCancel();
    }
}
