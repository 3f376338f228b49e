package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class UserGrowBean extends PublicBean<UserGrowBean> {
    public ReadAward readAward;

    public static class ReadAward extends BaseBean<ReadAward> {
        public String points;
        public String rewardName;
        public String rewardDesc;
        public int status;
        public long totalTime;
        public long completedTime;
    }
}
