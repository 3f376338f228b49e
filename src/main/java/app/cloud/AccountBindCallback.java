/*
 * Receives notice of an account bind's start and of its success, logout or failure.
 */
package app.cloud;

import com.tormedex.bean.AccountOperateBeanInfo;

public interface AccountBindCallback {
    void onBindStart();

    void onBindSuccess(AccountOperateBeanInfo accountOperateBean, String des);

    void onBindLogout(String code, String des);

    void onBindFail(String des);
}
