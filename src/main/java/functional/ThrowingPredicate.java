/*
 * Tests one argument for a boolean outcome, letting any checked Exception escape.
 */
package functional;

/**
 * 抛出Exception的Predicate
 */
public interface ThrowingPredicate<T> {

    boolean test(T t) throws Exception;
}
