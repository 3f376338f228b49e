package com.tormedex.bean.classify;

import com.iss.bean.BaseBean;

public class ClassifyLevelTwo extends BaseBean<ClassifyLevelTwo> {

    public String id;
    public String title;

    /** The "all" tag put before a category's sub-categories. */
    public static ClassifyLevelTwo generateDefaultTag() {
        ClassifyLevelTwo tag = new ClassifyLevelTwo();
        tag.id = "";
        tag.title = "全部";
        return tag;
    }
}
