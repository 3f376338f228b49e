package com.tormedex.activity.store;

import android.content.Context;
import android.content.Intent;

import com.iss.app.IssActivity;

/**
 * A limited-time-free column of the store (extras id, title, position) as a second-level store
 * page.
 */
public class LimitFreeTwoLevelActivity extends CommonTwoLevelActivity {

    public static void launch(Context context, String id, String title, String position) {
        Intent intent = new Intent(context, LimitFreeTwoLevelActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("channelPos", position);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }
}
