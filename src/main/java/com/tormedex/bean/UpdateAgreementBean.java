package com.tormedex.bean;

import com.iss.bean.BaseBean;

public class UpdateAgreementBean extends BaseBean<UpdateAgreementBean> {
}
