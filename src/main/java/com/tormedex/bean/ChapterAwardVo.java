package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class ChapterAwardVo extends BaseBean<ChapterAwardVo> {
    public ArrayList<AwardVo> awardList;
    public String tip;
    public boolean receive;
}
