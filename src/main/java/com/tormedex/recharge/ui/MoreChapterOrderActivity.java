package com.tormedex.recharge.ui;

import com.tormedex.recharge.order.LotOrderPageActivity;

/**
 * The order of more chapters at once, opened from the recharge side: the batch order page.
 */
public class MoreChapterOrderActivity extends LotOrderPageActivity {

    @Override
    public String getTagName() {
        return "MoreChapterOrderActivity";
    }
}
