package com.tormedex.activity.store;

import android.app.Activity;
import android.content.Intent;

import com.iss.app.IssActivity;

/**
 * A limited-time-free column of the store (extras title, id, tab_id) as a second-level store
 * page.
 */
public class LimitFreeTwoLevelActivity extends CommonTwoLevelActivity {

    /**
     * Hides VipTwoLevelActivity.launch(Activity, String, String, String), which would open the VIP page.
     * The store's views pass the column's title, its id and its tab.
     */
    public static void launch(Activity context, String title, String id, String tabId) {
        Intent intent = new Intent(context, LimitFreeTwoLevelActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("tab_id", tabId);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }
}
