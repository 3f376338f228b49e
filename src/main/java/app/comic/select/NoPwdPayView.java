/*
 * Declares two callbacks for password-free payment: one for the open or query result and one for
 * the cancel result. Both receive a NoPwdPayBean.
 */
package app.comic.select;

import com.tormedex.bean.NoPwdPayBean;

import mvp.BaseView;

public interface NoPwdPayView extends BaseView {

    /**
     * 查询
     */
     void onOpenInfoResp(NoPwdPayBean payBean);

    /**
     * 查询，关闭跟回调时的操作
     */
     void onCancelResp(NoPwdPayBean payBean);
}
