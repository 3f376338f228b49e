package com.tormedex.bean.search;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class SpecialRecommend extends BaseBean<SpecialRecommend> {
    public int index;
    public String left_title;
    public ArrayList<SpecialRecommendItem> subjectRecommend;

    public String getLeft_title() {
        return left_title;
    }

    public ArrayList<SpecialRecommendItem> getSubjectRecommend() {
        return subjectRecommend;
    }
}
