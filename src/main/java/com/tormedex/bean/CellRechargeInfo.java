package com.tormedex.bean;

public class CellRechargeInfo extends PublicBean<CellRechargeInfo> {
    public CellRechargeBean cellRecharge;
    public CellActivityBean cellActivity;
}
