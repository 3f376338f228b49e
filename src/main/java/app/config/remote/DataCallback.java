package app.config.remote;

/**
 * 数据回调函数
 *
 * @param <T> 配置项的参数
 */
public interface DataCallback<T> {

    /**
     * Receives the parsed value, which may be null, after apply has run.
     */
    void dataBack(T t);
}
