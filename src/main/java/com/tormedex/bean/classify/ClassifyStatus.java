package com.tormedex.bean.classify;

import com.iss.bean.BaseBean;

public class ClassifyStatus extends BaseBean<ClassifyStatus> {
    public boolean checked;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
