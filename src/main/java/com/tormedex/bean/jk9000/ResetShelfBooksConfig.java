package com.tormedex.bean.jk9000;

import com.iss.bean.BaseBean;

public class ResetShelfBooksConfig extends BaseBean<ResetShelfBooksConfig> {
    public boolean isOpen;
}
