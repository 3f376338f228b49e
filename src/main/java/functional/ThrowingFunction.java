/*
 * Maps one value to a result; being an RxJava Function, it can be passed wherever RxJava takes
 * one.
 */
package functional;

/**
 * 抛出Exception的Function
 */
public interface ThrowingFunction<T, R> extends io.reactivex.functions.Function<T, R> {

    R apply(T t) throws Exception;
}
