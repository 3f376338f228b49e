// Stand-in for the Huawei game buoy SDK's bridge activity (the SDK can't be had): the intent that would start it.
package com.huawei.appmarket.component.buoycircle.impl.delegete;

import android.content.Context;
import android.content.Intent;

public class BuoyBridgeActivity {

    public static Intent w(Context context, String delegateClassName) {
        return new Intent().setClassName(context, BuoyBridgeActivity.class.getName()).putExtra("delegate", delegateClassName);
    }
}
