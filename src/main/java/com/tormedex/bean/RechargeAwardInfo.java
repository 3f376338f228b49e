package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class RechargeAwardInfo extends BaseBean<RechargeAwardInfo> {
    public int id;
    public ArrayList<AwardVo> rechargeAwardList;
    public String style;
    public String subTitle;
    public String giveDesc;

    public static class Collection extends BaseBean<Collection> {
    }
}
