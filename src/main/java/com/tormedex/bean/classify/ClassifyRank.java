package com.tormedex.bean.classify;

import com.iss.bean.BaseBean;

public class ClassifyRank extends BaseBean<ClassifyRank> {
    public boolean checked;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
