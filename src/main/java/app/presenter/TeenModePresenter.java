/*
 * Sends teen-mode requests (open, change password, close) to the server and reports the outcome to
 * the view. Each public method maps to a mode code passed to requestTeenMode. requestTeenMode
 * checks the network, shows a dialog, runs the call on an IO thread and routes the result back on
 * the main thread.
 */
package app.presenter;

import com.dz.lib.utils.ALog;
import com.tormedex.bean.TeeModeBean;

import app.R;
import app.comic.select.TeeModeView;
import app.core.NetworkUtils;
import app.reader.BookApi;
import rx.DisposableManager;
import app.widget.ToastUtils;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * TeenMode
 */
public class TeenModePresenter {
    public TeeModeView view;
    public DisposableManager disposables = new DisposableManager();

    public TeenModePresenter(TeeModeView view) {
        this.view = view;
    }

    /**
     * 开启青少年模式
     *
     * @param password 密码
     */
    public void openTeenMode(String password) {
        requestTeenMode(1, password);
    }

    /**
     * 修改密码
     *
     * @param password 密码
     */
    public void changeTeenModePassword(String password) {
        requestTeenMode(2, password);
    }

    /**
     * 关闭青少年模式
     *
     * @param password 密码
     */
    public void closeTeenMode(String password) {
        requestTeenMode(3, password);
    }


    /**
     * 请求青少年的接口
     *
     * @param mode     模式  1 开启 2 改密码 3 关闭
     * @param password 密码
     */
    public final void requestTeenMode(final int mode, final String password) {
        // Without a network only a toast is shown and no dialog opens. The dialog is closed either
        // in onComplete after a result or in onError, and onNext's failure branch shows the
        // message but leaves the closing to onComplete.
        if (!NetworkUtils.isNetworkAvailable(view.getContext())) {
            ToastUtils.showShortRes(R.string.mf_tips_17);
            return;
        }
        view.showDialog();
        Observable<TeeModeBean> observable = Observable.create(new ObservableOnSubscribe<TeeModeBean>() {

            @Override
            public void subscribe(ObservableEmitter<TeeModeBean> emitter) {
                // Exceptions become a null result, which the emitter passes on as an error; onError
                // then shows the failure message.
                TeeModeBean teeModeBean = null;
                try {
                    teeModeBean = BookApi.getInstance(view.getContext()).getTeeMode(mode, password);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                emitter.onNext(teeModeBean);
                emitter.onComplete();
            }
        });
        DisposableObserver<TeeModeBean> resultObserver = new DisposableObserver<TeeModeBean>() {
            @Override
            public void onError(Throwable e) {
                //提示请求失败
                view.showMessage(R.string.mf_tips2_68);
                view.dissMissDialog();
            }

            @Override
            public void onNext(TeeModeBean teeModeBean) {
                if (teeModeBean != null && teeModeBean.isSuccess()) {
                    // The mode is passed back so the view knows which of the three actions
                    // succeeded.
                    view.onRequestSuccess(mode, teeModeBean);
                } else {
                    //提示请求失败
                    view.showMessage(R.string.mf_tips2_68);
                }
            }

            @Override
            public void onComplete() {
                view.dissMissDialog();
            }
        };
        // subscribeOn takes effect regardless of its position after observeOn, so the call runs on
        // IO while results arrive on the main thread.
        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(resultObserver);
        disposables.addDisposable("TeenagerModePresenter", resultObserver);

    }
}
