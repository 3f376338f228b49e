package reactivestreams;

/**
 * 订阅
 */
public interface Subscription {

    /**
     * 请求 n 个元素
     */
    void request(long n);

    /**
     * Ends the subscription; request(n) is the matching call that asks for more elements.
     */
    void cancel();
}
