package rx.functions;

import function.BaseFunction;

/**
 * One-argument function: invoke maps a P1 to an R.
 */
public interface Function1<P1, R> extends BaseFunction<R> {
    R invoke(P1 p1);
}
