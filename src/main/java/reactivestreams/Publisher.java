package reactivestreams;

/**
 * 发布者，消息生产者
 */
public interface Publisher<T> {

    /**
     * 订阅
     */
    void subscribe(Subscriber<? super T> s);
}
