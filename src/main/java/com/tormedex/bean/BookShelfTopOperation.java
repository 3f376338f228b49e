package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class BookShelfTopOperation extends BaseBean<BookShelfTopOperation> {
    public String navList;
    public String preferenceId;
    public String preferenceLeftTip;
    public String preferenceRightTip;
    public ArrayList<String> hotList;
    public boolean isEmptyLists;

    public ArrayList<String> getHotList() {
        return hotList;
    }

    public boolean isEmptyLists() {
        return isEmptyLists;
    }
}
