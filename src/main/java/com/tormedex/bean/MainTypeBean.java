package com.tormedex.bean;

import android.text.TextUtils;
import com.iss.bean.BaseBean;
import java.util.ArrayList;
import model.MainTypeBookInfo;
import org.json.JSONObject;

public class MainTypeBean extends PublicBean<MainTypeBean> {
    public JSONObject jsonObj;
    public CellRechargeBean bottomCellRechargeBean;
    public ArrayList<MainTypeBean.CategoryIndexBean> categoryNameList;

    @Override
    public MainTypeBean parseJSON(JSONObject json) {
        jsonObj = json;
        return super.parseJSON(json);
    }

    /** Drops the categories with no name. */
    public void filterData() {
        if (categoryNameList != null) {
            categoryNameList.removeIf(c -> c == null || TextUtils.isEmpty(c.categoryName));
        }
    }

    public ArrayList<CategoryDetailItemBean> getCategoryDetailByCategoryName(CategoryIndexBean index) {
        return index == null || index.categoryDetail == null ? new ArrayList<>() : index.categoryDetail;
    }

    public ArrayList<CategoryTopicBean> getCategoryTopicList(CategoryIndexBean index) {
        return index == null || index.topicList == null ? new ArrayList<>() : index.topicList;
    }

    public ArrayList<RankTypeBean> getRankListByCategoryName(CategoryIndexBean index) {
        return index == null || index.rankList == null ? new ArrayList<>() : index.rankList;
    }

    public CellRechargeBean getBottomCellRechargeBean() {
        return bottomCellRechargeBean;
    }

    public ArrayList<MainTypeBean.CategoryIndexBean> getCategoryNameList() {
        return categoryNameList;
    }

    public static class CategoryDetailItemBean extends BaseBean<CategoryDetailItemBean> implements MainTypeBookInfo {
        public String title;
        public String cid;
        public String imgUrl;
        public String mark_msg;
        public String mark_color;
        public String count;
        public String img_url_new;
        public String details;
        public int beanType = 2;

        public int getBeanType() {
            return beanType;
        }
    }

    public static class CategoryIndexBean extends BaseBean<CategoryIndexBean> implements MainTypeBookInfo {
        public String categoryName;
        public String categoryId;
        public ArrayList<CategoryDetailItemBean> categoryDetail;
        public ArrayList<CategoryTopicBean> topicList;
        public ArrayList<RankTypeBean> rankList;
        public int beanType;

        public int getBeanType() {
            return beanType;
        }
    }

    public static class CategoryTopicBean extends BaseBean<CategoryTopicBean> implements MainTypeBookInfo {
        public String imgUrl;
        public int type;
        public String actionId;
        public String actionTitle;
        public String actionUrl;
        public String topicId;
        public String actionDes;
        public String imgUrlSmall;
        public String mark_msg;
        public String mark_color;
        public int beanType = 1;

        public int getBeanType() {
            return beanType;
        }
    }

    public static class RankTypeBean extends BaseBean<RankTypeBean> {
        public int type;
        public String parentId;
        public String secondId;
        public String name;
    }

    public static class TypeTitleBean extends BaseBean<TypeTitleBean> implements MainTypeBookInfo {
        public int beanType;
        public String type;

        public TypeTitleBean() {
        }

        /** A group title row (bean type 6) of the given kind: 1 topics, 2 categories. */
        public TypeTitleBean(int type) {
            this.beanType = 6;
            this.type = String.valueOf(type);
        }

        public int getBeanType() {
            return beanType;
        }
    }
}
