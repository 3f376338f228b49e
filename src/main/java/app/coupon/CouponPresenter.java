/*
 * Loads the coupon list from BookApi off the main thread and gives the result to a CouponView,
 * with a refresh indicator shown while the request runs. loadCoupons builds an RxJava Single that
 * runs on the io scheduler and delivers on the main thread. Each subscription's Disposable is kept
 * so that release can cancel pending requests. Claiming a coupon through the item listener reloads
 * the whole list.
 */
package app.coupon;

import com.tormedex.functions.coupon.bean.CouponItem;
import com.tormedex.functions.coupon.bean.CouponsBean;
import com.tormedex.functions.coupon.bean.GetCouponBean;
import com.tormedex.functions.coupon.cell.CouponItemView;

import java.util.ArrayList;

import app.contract.CouponView;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.reader.BookApi;
import app.widget.ToastUtils;

/**
 * @Description  优惠券presenter
 */

public class CouponPresenter implements CouponItemView.CouponActionListener {

    public CouponView view;

    /**
     * loadCoupons adds every subscription here, and only release empties the list, so repeated
     * reloads add entries until then.
     */
    private final ArrayList<Disposable> disposables = new ArrayList<>();

    public CouponPresenter(CouponView view) {
        this.view = view;
    }

    /**
     * 加载优惠券列表
     */
    public void loadCoupons() {
        view.setRefreshing(true);
        Single.create(new SingleOnSubscribe<CouponsBean>() {
            @Override
            public void subscribe(SingleEmitter<CouponsBean> emitter) {
                try {
                    CouponsBean bean = BookApi.getDefault().getCoupons();
                    emitter.onSuccess(bean);
                } catch (Exception e) {
                    // With tryOnError, if the Single has already been disposed the exception is
                    // dropped instead of being sent to the global RxJava error handler.
                    emitter.tryOnError(e);
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<CouponsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(CouponsBean couponsBean) {
                        view.setRefreshing(false);

                        if (couponsBean != null && couponsBean.isSuccess()) {
                            view.showCoupons(couponsBean);
                        } else {
                            // A failed response that still carries a non-empty robCouponList ends
                            // here with no message, and the view keeps what it showed. Only a null
                            // bean, or one without such a list, shows the "activity not started"
                            // toast.
                            if (couponsBean != null) {
                                ArrayList<CouponItem> arrayList = couponsBean.robCouponList;
                                if (arrayList != null && arrayList.size() > 0)
                                    return;
                            }
                            ToastUtils.showShortGravity("活动未开始，请关注其他活动");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The refresh indicator is cleared on both paths so it does not keep
                        // spinning after a failure. Errors show the default view instead of a
                        // toast.
                        view.setRefreshing(false);
                        view.showDefaultView();
                    }
                });
    }

    @Override
    public void onCouponClaimed(GetCouponBean bean, CouponItem item) {
        // The claimed bean and item are not used; the list is simply fetched again.
        loadCoupons();
    }

    /**
     * Disposing stops results from reaching the view after it is gone, and clearing the list drops
     * the references.
     */
    public void release() {
        for (Disposable d : disposables) {
            d.dispose();
        }
        disposables.clear();
    }
}
