// Stand-in for the Alipay SDK's PayTask (the SDK is not served): no payment is made, so every order comes back unpaid,
// cancelled by the user. Only a test's own call to setPaidForTest(true) makes it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    /** For tests only: whether the next payments answer paid. */
    public static void setPaidForTest(boolean value) {
        paid = value;
    }

    public String pay(String orderInfo, boolean showLoading) {
        return paid ? "resultStatus={9000};memo={paid};result={" + orderInfo + "}" : "resultStatus={6001};memo={unpaid};result={}";
    }
}
