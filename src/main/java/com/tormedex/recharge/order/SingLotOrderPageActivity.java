package com.tormedex.recharge.order;

/**
 * The batch order page of an audio book: the same page as a text book's.
 */
public class SingLotOrderPageActivity extends LotOrderPageActivity {

    @Override
    public String getTagName() {
        return "SingLotOrderPageActivity";
    }
}
