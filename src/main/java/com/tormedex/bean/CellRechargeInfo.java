package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class CellRechargeInfo extends BaseBean<CellRechargeInfo> {
    public CellRechargeBean cellRecharge;
    public CellActivityBean cellActivity;
}
