package rx.functions;

import kotlin.Function;

/**
 * Carries four parameter types, P1 to P4, and result type R over kotlin.Function.
 */
public interface Function4<P1, P2, P3, P4, R> extends Function<R> {
}
