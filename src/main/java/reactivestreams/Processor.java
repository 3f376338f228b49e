package reactivestreams;

/**
 * 处理器：既是订阅者也是发布者
 */
public interface Processor<T, R> extends Subscriber<T>, Publisher<R> {

}
