/*
 * Tests two arguments for a boolean outcome, letting any checked Exception escape.
 */
package functional;

/**
 * 抛出异常的BiPredicate
 */
public interface ThrowingBiPredicate<T1, T2> {

    boolean test(T1 t1, T2 t2) throws Exception;
}
