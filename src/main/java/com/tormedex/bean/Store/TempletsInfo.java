package com.tormedex.bean.Store;

import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.PublicBean;
import java.util.ArrayList;

public class TempletsInfo extends PublicBean<TempletsInfo> {
    public CellRechargeBean cellRechargeBean;
    public ArrayList<TempletInfo> section;
    public boolean isContainChannel;
    public boolean isContainTemplet;

    public ArrayList<TempletInfo> getSection() {
        return section;
    }

    public boolean isContainChannel() {
        return isContainChannel;
    }

    public boolean isContainTemplet() {
        return isContainTemplet;
    }
}
