package com.tormedex.bean.classify;

import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.PublicBean;
import java.util.ArrayList;

public class ClassifyBean extends PublicBean<ClassifyBean> {
    public ArrayList<ClassifyBook> book_list;
    public CellRechargeBean bottomCellRechargeBean;
    public ArrayList<ClassifyLevelOne> category_list;
    public ArrayList<ClassifyStatus> status_mark;

    public ArrayList<ClassifyBook> getBook_list() {
        return book_list;
    }

    public CellRechargeBean getBottomCellRechargeBean() {
        return bottomCellRechargeBean;
    }

    public ArrayList<ClassifyLevelOne> getCategory_list() {
        return category_list;
    }

    public ArrayList<ClassifyStatus> getStatus_mark() {
        return status_mark;
    }
}
