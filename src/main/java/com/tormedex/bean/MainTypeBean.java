package com.tormedex.bean;

import com.iss.bean.BaseBean;
import java.util.ArrayList;

public class MainTypeBean extends BaseBean<MainTypeBean> {
    public String jsonObj;
    public String publicBean;
    public CellRechargeBean bottomCellRechargeBean;
    public ArrayList<MainTypeBean.CategoryIndexBean> categoryNameList;

    public CellRechargeBean getBottomCellRechargeBean() {
        return bottomCellRechargeBean;
    }

    public ArrayList<MainTypeBean.CategoryIndexBean> getCategoryNameList() {
        return categoryNameList;
    }

    public static class CategoryDetailItemBean extends BaseBean<CategoryDetailItemBean> {
        public String title;
        public String cid;
        public String imgUrl;
        public String mark_msg;
        public String mark_color;
        public String count;
        public String img_url_new;
        public String details;
        public int beanType;

        public int getBeanType() {
            return beanType;
        }
    }

    public static class CategoryIndexBean extends BaseBean<CategoryIndexBean> {
        public String categoryName;
        public String categoryId;
    }

    public static class CategoryTopicBean extends BaseBean<CategoryTopicBean> {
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
        public int beanType;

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

    public static class TypeTitleBean extends BaseBean<TypeTitleBean> {
    }
}
