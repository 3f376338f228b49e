package rx.functions;

import kotlin.Function;

/**
 * Carries eleven parameter types, P1 to P11, and result type R over kotlin.Function.
 */
public interface Function11<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, R> extends Function<R> {
}
