package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class MakeUp231BeanInfo extends BaseBean<MakeUp231BeanInfo> {
    public CellRechargeBean mClassifiedCellRechargeBean;
}
