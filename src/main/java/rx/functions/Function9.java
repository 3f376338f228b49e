package rx.functions;

import function.BaseFunction;

/**
 * Carries nine parameter types, P1 to P9, and result type R over BaseFunction.
 */
public interface Function9<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> extends BaseFunction<R> {
}
