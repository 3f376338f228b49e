package rx.functions;

import kotlin.Function;

/**
 * Carries nine parameter types, P1 to P9, and result type R over kotlin.Function.
 */
public interface Function9<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> extends Function<R> {
}
