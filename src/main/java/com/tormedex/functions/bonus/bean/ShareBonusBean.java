package com.tormedex.functions.bonus.bean;

import com.iss.bean.BaseBean;
import com.tormedex.bean.PublicBean;
import java.util.ArrayList;

public class ShareBonusBean extends PublicBean<ShareBonusBean> {
    public String bg_img;
    public String rule;
    public ArrayList<String> carousel_award;
    public String canApplyCdRemainTimeStr;
    public boolean isApplyCding;

    public String getCanApplyCdRemainTimeStr() {
        return canApplyCdRemainTimeStr;
    }

    public boolean isApplyCding() {
        return isApplyCding;
    }

    public static class BonusItem extends BaseBean<BonusItem> {
        public int user_status;
        public int end_remain_time;
        public int act_status;
        public int start_remain_time;
        public String id;
        public String set_id;
        public String img_url;
        public String title;
        public String desc;
        public String canApplyRemainTime;
        public String canAwardRemainTime;
        public String endTimeDateStr;
        public String startTimeDateStr;
        public boolean isCanApply;

        public String getCanApplyRemainTime() {
            return canApplyRemainTime;
        }

        public String getCanAwardRemainTime() {
            return canAwardRemainTime;
        }

        public String getEndTimeDateStr() {
            return endTimeDateStr;
        }

        public String getStartTimeDateStr() {
            return startTimeDateStr;
        }

        public boolean isCanApply() {
            return isCanApply;
        }
    }
}
