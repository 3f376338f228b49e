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

public class Interface9000BeanInfo extends BaseBean<Interface9000BeanInfo> {
    public CommonConfig commonConfig;
    public RechargeOpenVipConfig rechargeOpenVipConfig;
    public PersonalSignConfigInfo personalSignConfigInfo;
    public String unlockchapterInfo;
    public ResetShelfBooksConfig resetShelfBooksConfig;
    public RechargeCouponConfig rechargeCouponConfig;
    public MarketingConfig marketingConfig;
    public String readerTurnPageToast;
    public ChannelBeanInfo mChannelBeanInfo;
    public ShelfMoreActionInfo shelfMoreActionInfo;
    public SwitchBeanInfo switchBeanInfo;
    public LaunchNotifyConfig launchNotifyConfig;
}
