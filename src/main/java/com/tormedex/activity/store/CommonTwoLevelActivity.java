package com.tormedex.activity.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.iss.app.IssActivity;
import com.tormedex.R;

/**
 * Second-level store page: the templets of one store column (extras title, id, tab_id) in a FeedFragment. It is
 * VipTwoLevelActivity without the "open VIP" button; the channel extras the store passes travel along.
 */
public class CommonTwoLevelActivity extends VipTwoLevelActivity {

    public static void launch(Context context, String title, String id) {
        launch(context, null, null, null, null, id, title);
    }

    /**
     * Hides VipTwoLevelActivity.launch(Activity, String, String), which would open the VIP page.
     */
    public static void launch(Activity context, String title, String id) {
        launch(context, null, null, null, null, id, title);
    }

    public static void launch(Activity context, String channelId, String channelName, String channelPos, String title, String id) {
        launch(context, channelId, channelName, channelPos, null, id, title);
    }

    public static void launch(Context context, String channelId, String channelName, String channelPos, String tabId, String id, String title) {
        Intent intent = new Intent(context, CommonTwoLevelActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("tab_id", tabId);
        intent.putExtra("channelId", channelId);
        intent.putExtra("channelName", channelName);
        intent.putExtra("channelPos", channelPos);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.imageView_kt).setVisibility(View.GONE);
    }
}
