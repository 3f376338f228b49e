package app.analytics;

/**
 * Where a recharge or order page was opened from ("operatefrom"): the simple name of the screen.
 * Recharge and order reports turn these into their ext codes.
 */
public class RechargeConstants {

    public static final String EXT1_SOURCE = "ReaderActivity";
    public static final String EXT1_SOURCE_ALT = "ReaderCatelogActivity";
    public static final String EXT2_SOURCE = "MainShelfFragment";
    public static final String EXT3_SOURCE = "StoreFragment";
    public static final String EXT4_SOURCE = "MainPersonalFragment";
    public static final String EXT5_SOURCE = "BookDetailActivity";
    public static final String EXT7_SOURCE = "CenterDetailActivity";
    public static final String EXT8_SOURCE = "SingleOrderActivity";
    public static final String EXT10_SOURCE = "LotOrderPageActivity";
    public static final String EXT12_SOURCE = "ShareCouponsActivity";
    public static final String EXT13_SOURCE = "OrderRetainManager";
    public static final String EXT14_SOURCE = "MainFreeFragment";
    public static final String EXT15_SOURCE = "RightsCenterActivity";

    public static final String PERSON_CENTER = EXT4_SOURCE;
    public static final String STORE = EXT3_SOURCE;
    public static final String FROM_COUPON = EXT12_SOURCE;
    public static final String ORDER_RETAIN = EXT13_SOURCE;
    public static final String WEB_SOURCE = EXT14_SOURCE;

    /** Sources of the lot order page. */
    public static final String OPERATE_FROM_1 = EXT1_SOURCE;
    public static final String OPERATE_FROM_2 = EXT5_SOURCE;
    public static final String OPERATE_FROM_3 = EXT1_SOURCE_ALT;
    public static final String OPERATE_FROM_4 = "AudioActivity";
}
