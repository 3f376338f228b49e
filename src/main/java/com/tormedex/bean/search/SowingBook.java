package com.tormedex.bean.search;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class SowingBook extends BaseBean<SowingBook> {
    public int index;
    public String leftTitle;
    public String moduleId;
    public String rightTitle;
    public ArrayList<SowingBookInfo> sowingBookInfos;

    public String getLeftTitle() {
        return leftTitle;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getRightTitle() {
        return rightTitle;
    }

    public ArrayList<SowingBookInfo> getSowingBookInfos() {
        return sowingBookInfos;
    }
}
