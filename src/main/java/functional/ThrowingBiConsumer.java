/*
 * Consumes two arguments with no result, letting any checked Exception escape to the caller.
 */
package functional;

/**
 * 抛出Exception的BiConsumer
 */
public interface ThrowingBiConsumer<T1, T2> {

    void accept(T1 t1, T2 t2) throws Exception;
}
