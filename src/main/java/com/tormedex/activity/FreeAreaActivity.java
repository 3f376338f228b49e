package com.tormedex.activity;

import android.content.Context;
import android.content.Intent;

import com.iss.app.IssActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;

/**
 * The free area: the store page whose id is given (extra "id", "bs_plus_" from pushes and the
 * routers), shown as a second-level store page.
 */
public class FreeAreaActivity extends CommonTwoLevelActivity {

    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, FreeAreaActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
        IssActivity.showActivity(context);
    }
}
