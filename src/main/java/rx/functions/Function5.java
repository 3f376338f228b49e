package rx.functions;

import kotlin.Function;

/**
 * Carries five parameter types, P1 to P5, and result type R over kotlin.Function.
 */
public interface Function5<P1, P2, P3, P4, P5, R> extends Function<R> {
}
