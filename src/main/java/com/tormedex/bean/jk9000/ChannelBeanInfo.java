package com.tormedex.bean.jk9000;

import com.iss.bean.BaseBean;

public class ChannelBeanInfo extends BaseBean<ChannelBeanInfo> {
    public int ocpc_loading;
}
