package com.tormedex.bean;

public class MakeUp231BeanInfo extends PublicBean<MakeUp231BeanInfo> {
    public CellRechargeBean mClassifiedCellRechargeBean;
}
