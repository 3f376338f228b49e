// Stand-in for the app's HMS in-app payment helper: HMS is not served, so every payment ends unpaid, as a
// failure that the pay flow reports.
package huawei;

import android.app.Activity;
import android.content.Intent;

import com.dzrecharge.bean.OrderBeanHuaWeiPay;

public class PayHelper {
    public interface PayHelperCallback {
        void onPaySuccess();

        void onFailure(int errorCode, String errorMsg, String extra, boolean isUserCanceled);
    }

    private PayHelperCallback callback;

    public PayHelper(Activity activity) {
    }

    public void setCallback(PayHelperCallback callback) {
        this.callback = callback;
    }

    public void pay(OrderBeanHuaWeiPay order) {
        if (callback != null) {
            callback.onFailure(21, "HMS pay not available", "\u534e\u4e3a\u652f\u4ed8\u4e0d\u53ef\u7528", false);
        }
    }

    public void cancel() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        callback = null;
    }
}
