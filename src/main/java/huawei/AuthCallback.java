/*
 * Callback contract that delivers a sign-in result either with account details or as a bare
 * failure.
 */
package huawei;

public interface AuthCallback {

    void onSuccess(int what, AuthInfo info);
    void onFailure(int what);

}
