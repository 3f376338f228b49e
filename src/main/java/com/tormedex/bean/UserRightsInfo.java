package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class UserRightsInfo extends BaseBean<UserRightsInfo> {
    public ArrayList<EquityAwardItemInfo> list;
}
