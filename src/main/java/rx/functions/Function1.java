/*
 * One-argument function from P1 to R, typed as kotlin.Function.
 */
package rx.functions;

import kotlin.Function;

public interface Function1<P1, R> extends Function<R> {
    R invoke(P1 p1);
}
