/*
 * Parses the new-user gift response: on success it reads the message, worth, welfare id and
 * current day from the pri object and turns each object in newWelfareConfigList into a Gift.
 * getReceiveGiftBean then scans that list for the first gift whose status marks it as claimable.
 */
package com.tormedex.functions.newusergift.bean;

import app.core.ListUtils;

import com.tormedex.bean.PublicBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新用户礼包的数据
 *
 */
public class NewUserGiftBean extends PublicBean<NewUserGiftBean> {


    public String msg;
    public ArrayList<Gift> giftList;
    public String worth;
    public String newWelfareId;
    public int currentDay;//当前是几天



    @Override
    public NewUserGiftBean parseJSON(JSONObject json) {

        super.parseJSON(json);
        // Reset before the success check, so giftList is never null after parsing and a failed
        // response leaves it empty.
        giftList = new ArrayList<Gift>();
        if (isSuccess()) {
            JSONObject pri = json.optJSONObject("pri");

            if (pri != null) {
                msg = pri.optString("msg");
                worth = pri.optString("worth");
                newWelfareId = pri.optString("newWelfareId");
                currentDay = pri.optInt("currentDay");

                JSONArray array = pri.optJSONArray("newWelfareConfigList");

                if (array != null && array.length() > 0) {
                    giftList = new ArrayList<Gift>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);

                        // Entries that are not JSON objects are skipped.
                        if (object != null) {
                            Gift info = new Gift().parseJSON(object);
                            giftList.add(info);
                        }
                    }
                }


            }

        }

        return this;
    }

    //获取当前应该领取的礼品
    public Gift getReceiveGiftBean() {
        // isValid makes an empty list return null without looping.
        if (!isValid()) {
            return null;
        }
        // Returns the first claimable gift in list order; later claimable entries are ignored.
        for (int i = 0; i < giftList.size(); i++) {
            Gift giftbean = giftList.get(i);
            if (giftbean.status == Gift.STATUS_CAN_RECEIVE) {
                return giftbean;
            }
        }
        return null;
    }


    public boolean isValid() {
        return !ListUtils.isEmpty(giftList);
    }

    public static class Gift extends PublicBean<Gift> {

        /**
         * Codes compared against status; only STATUS_CAN_RECEIVE is checked in the code here.
         */
        public static final int STATUS_CAN_RECEIVE = 0;
        public static final int STATUS_OUT_OF_DATE = 1;
        public static final int STATUS_NOT_BEGIN = 2;
        public static final int STATUS_RECEIVED = 3;

        public String id;
        public int day;//第几天
        public int chapterNum;//章节数
        public int awardType;//奖励类型
        public String tips;
        public String desc;
        public int status;

        @Override
        public Gift parseJSON(JSONObject json) {
            super.parseJSON(json);
            // A null json returns null instead of this.
            if (json == null) {
                return null;
            }

            id = (json.optString("id"));
            day = (json.optInt("day"));
            chapterNum = (json.optInt("chapterNum"));
            awardType = (json.optInt("awardType"));
            tips = (json.optString("tips"));
            desc = (json.optString("desc"));
            // A missing status reads as 0, which equals STATUS_CAN_RECEIVE, so such a gift counts
            // as claimable.
            status = json.optInt("status");
            return this;
        }

    }

}
