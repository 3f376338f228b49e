package rx.functions;

import kotlin.Function;

/**
 * Carries ten parameter types, P1 to P10, and result type R over kotlin.Function.
 */
public interface Function10<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, R> extends Function<R> {
}
