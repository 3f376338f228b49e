/*
 * Receives payment or recharge success or failure by order id, and can be destroyed.
 */
package app.presenter;

public interface PayCallback {
    void onPaySucceeded(boolean isRecharge, String payOrderId, String channelId);

    void onPayFailed(boolean isRecharge, String payOrderId, String errorMsg);

    void destroy();
}
