package app.listener;

/**
 * How a request for a VIP order ends: started, then the order id or an error.
 */
public interface OrderCallback {

    void onStart();

    void onSuccess(String orderId);

    void onError();
}
