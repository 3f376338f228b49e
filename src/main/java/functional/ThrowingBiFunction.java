/*
 * Computes a result from two arguments, letting any checked Exception escape to the caller.
 */
package functional;

/**
 * 抛出Exception的BiFunction<br/>
 * 双变量
 */
public interface ThrowingBiFunction<T1, T2, R> {

    R apply(T1 t1, T2 t2) throws Exception;
}
