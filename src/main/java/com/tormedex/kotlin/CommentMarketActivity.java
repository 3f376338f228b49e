package com.tormedex.kotlin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iss.app.IssActivity;
import com.tormedex.pay.mapping.UtilDzpay;

import java.util.List;

import app.core.DeviceInfoUtils2;
import app.core.MarketLauncher;
import app.widget.ToastUtils;

/**
 * The "comment_market" page: takes the user to this app's page in an app market to rate it, and
 * closes.
 */
public class CommentMarketActivity extends IssActivity {

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CommentMarketActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> marketApps = UtilDzpay.getDefault().getMarketApps(this);
        if (marketApps == null || marketApps.isEmpty()
                || !MarketLauncher.launchMarket(this, DeviceInfoUtils2.getPackageName(this), marketApps)) {
            ToastUtils.showShortGravity("未找到应用市场");
        }
        finish();
    }
}
