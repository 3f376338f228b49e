/*
 * Consumes one argument with no result, letting any checked Exception escape.
 */
package functional;

/**
 * 抛出Exception的Consumer
 */
public interface ThrowingConsumer<T> {

    void accept(T t) throws Exception;
}
