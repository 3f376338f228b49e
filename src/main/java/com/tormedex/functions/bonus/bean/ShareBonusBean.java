package com.tormedex.functions.bonus.bean;

import com.iss.bean.BaseBean;
import com.tormedex.bean.PublicBean;
import java.util.ArrayList;
import org.json.JSONObject;

public class ShareBonusBean extends PublicBean<ShareBonusBean> {
    public String bg_img;
    public String rule;
    public ArrayList<String> carousel_award;
    public int applyCd;
    public ArrayList<BonusItem> list;

    /** After a registration another one waits applyCd seconds (from the API's answer). */
    private static long applyCdMillis;
    private static long lastApplyTimeMills;

    @Override
    public ShareBonusBean parseJSON(JSONObject json) {
        super.parseJSON(json);
        applyCdMillis = applyCd * 1000L;
        return this;
    }

    public static void setLastApplyTimeMills() {
        lastApplyTimeMills = System.currentTimeMillis();
    }

    public static boolean isApplyCding() {
        return System.currentTimeMillis() - lastApplyTimeMills < applyCdMillis;
    }

    /** The wait left, as mm:ss. */
    public static String getCanApplyCdRemainTimeStr() {
        long s = Math.max(0, applyCdMillis - (System.currentTimeMillis() - lastApplyTimeMills)) / 1000;
        return String.format(java.util.Locale.US, "%02d:%02d", s / 60, s % 60);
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

        public boolean hasApplied() {
            return user_status == 1;
        }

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
