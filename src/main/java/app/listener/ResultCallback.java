package app.listener;

/**
 * Whether an action such as opening VIP succeeded.
 */
public interface ResultCallback {

    void onSuccess();

    void onError();
}
