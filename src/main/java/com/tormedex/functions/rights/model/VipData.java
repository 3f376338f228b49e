package com.tormedex.functions.rights.model;

import app.rights.RightsInfoProvider;
import com.iss.bean.BaseBean;
import java.util.ArrayList;
import java.util.List;

public class VipData extends BaseBean<VipData> implements RightsInfoProvider {
    public int is_vip_autopay;
    public RightsBean rightsBean;
    public String vipContent;
    public ArrayList<PayItem> payItems;
    public String protocolName;
    public String protocolAddress;
    public String autoKfAddress;
    public String hidePayMethod;
    public String rightsType;

    public int getIs_vip_autopay() {
        return is_vip_autopay;
    }

    public String getVipContent() {
        return vipContent;
    }

    @Override
    public RightsBean getRightsBean() {
        return rightsBean;
    }

    @Override
    public List<PayItem> getPayItems() {
        return payItems;
    }

    @Override
    public String getProtocolName() {
        return protocolName;
    }

    @Override
    public String getProtocolAddress() {
        return protocolAddress;
    }

    @Override
    public String getAutoKfAddress() {
        return autoKfAddress;
    }

    @Override
    public String getHidePayMethod() {
        return hidePayMethod;
    }

    @Override
    public String getRightsType() {
        return rightsType;
    }
}
