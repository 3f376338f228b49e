package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class AwardVo extends BaseBean<AwardVo> {
    public int status;
    public int award;
    public String title;
    public int chapter;
}
