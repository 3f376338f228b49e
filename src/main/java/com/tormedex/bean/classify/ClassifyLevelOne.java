package com.tormedex.bean.classify;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class ClassifyLevelOne extends BaseBean<ClassifyLevelOne> {
    public ArrayList<ClassifyLevelTwo> category_detail;
    public String category_id;
    public String category_name;
    public ArrayList<ClassifyRank> rank_list;

    public ArrayList<ClassifyLevelTwo> getCategory_detail() {
        return category_detail;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public ArrayList<ClassifyRank> getRank_list() {
        return rank_list;
    }
}
