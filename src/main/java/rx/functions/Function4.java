package rx.functions;

import function.BaseFunction;

/**
 * Carries four parameter types, P1 to P4, and result type R over BaseFunction.
 */
public interface Function4<P1, P2, P3, P4, R> extends BaseFunction<R> {
}
