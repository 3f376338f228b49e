package com.tormedex.bean.jk9000;

import com.iss.bean.BaseBean;

public class SwitchBeanInfo extends BaseBean<SwitchBeanInfo> {
    public int showdetail;
    public String contact_phoneqz;
    public String contact_phone;
    public String auto_order_chapter;
    public String reader_no_vip_book_tip;
    public String reader_svip_book_tip;
    public String reader_vip_book_tip;

    public String getReader_no_vip_book_tip() {
        return reader_no_vip_book_tip;
    }

    public String getReader_svip_book_tip() {
        return reader_svip_book_tip;
    }

    public String getReader_vip_book_tip() {
        return reader_vip_book_tip;
    }
}
