package com.tormedex.bean;

import java.util.ArrayList;

public class UserRightsInfo extends PublicBean<UserRightsInfo> {
    public ArrayList<EquityAwardItemInfo> list;
}
