package com.dzrecharge.constant;

/**
 * What a recharge request is for; its code leads the error codes reported with a failure.
 */
public enum RechargeAction {
    NONE(0),
    RECHARGE(1),
    PAY(2),
    PAY_CHECK(3),
    PACKBOOK_ORDER(4),
    COMIC_PAY(5);

    private final int code;

    RechargeAction(int code) {
        this.code = code;
    }

    public int actionCode() {
        return code;
    }

    public static RechargeAction getByOrdinal(int ordinal) {
        RechargeAction[] all = values();
        return ordinal >= 0 && ordinal < all.length ? all[ordinal] : NONE;
    }
}
