package com.tormedex.bean;

import com.iss.bean.BaseBean;
import com.tormedex.bean.jk9000.ChannelBeanInfo;
import com.tormedex.bean.jk9000.CommonConfig;
import com.tormedex.bean.jk9000.LaunchNotifyConfig;
import com.tormedex.bean.jk9000.MarketingConfig;
import com.tormedex.bean.jk9000.PersonalSignConfigInfo;
import com.tormedex.bean.jk9000.RechargeCouponConfig;
import com.tormedex.bean.jk9000.RechargeOpenVipConfig;
import com.tormedex.bean.jk9000.ResetShelfBooksConfig;
import com.tormedex.bean.jk9000.ShelfMoreActionInfo;
import com.tormedex.bean.jk9000.SwitchBeanInfo;
import org.json.JSONException;
import org.json.JSONObject;
import toast.ReaderTurnPageToast;
import unlock.UnlockChapterInfo;

public class Interface9000BeanInfo extends BaseBean<Interface9000BeanInfo> {
    public static CommonConfig commonConfig;
    public RechargeOpenVipConfig rechargeOpenVipConfig;
    public static PersonalSignConfigInfo personalSignConfigInfo;
    public static UnlockChapterInfo unlockchapterInfo;
    public ResetShelfBooksConfig resetShelfBooksConfig;
    public RechargeCouponConfig rechargeCouponConfig;
    public static MarketingConfig marketingConfig;
    public static ReaderTurnPageToast readerTurnPageToast;
    public ChannelBeanInfo mChannelBeanInfo;
    public static ShelfMoreActionInfo shelfMoreActionInfo;
    public SwitchBeanInfo switchBeanInfo;
    public LaunchNotifyConfig launchNotifyConfig;

    /** Reads the answer of one sub-call of the config call 9000 into the field for its call number. */
    public void parseSubCallRes(String callNo, String reqJson) {
        try {
            JSONObject json = new JSONObject(reqJson);
            switch (callNo) {
                case "1000": switchBeanInfo = new SwitchBeanInfo().parseJSON(json); break;
                case "1001": mChannelBeanInfo = new ChannelBeanInfo().parseJSON(json); break;
                case "1002": shelfMoreActionInfo = new ShelfMoreActionInfo().parseJSON(json); break;
                case "1003": personalSignConfigInfo = new PersonalSignConfigInfo().parseJSON(json); break;
                case "1004": resetShelfBooksConfig = new ResetShelfBooksConfig().parseJSON(json); break;
                case "1005": launchNotifyConfig = new LaunchNotifyConfig().parseJSON(json); break;
                case "1006": commonConfig = new CommonConfig().parseJSON(json); break;
                case "1007": marketingConfig = new MarketingConfig().parseJSON(json); break;
                case "1009": rechargeCouponConfig = new RechargeCouponConfig().parseJSON(json); break;
                case "1010": rechargeOpenVipConfig = new RechargeOpenVipConfig().parseJSON(json); break;
                case "1011": readerTurnPageToast = new ReaderTurnPageToast().parseJSON(json); break;
                case "2001": unlockchapterInfo = new UnlockChapterInfo().parseJSON(json); break;
                default: break;
            }
        } catch (JSONException e) {
            // a sub-call answer that is no JSON leaves its field empty
        }
    }
}
