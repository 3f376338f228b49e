package rx.functions;

import function.BaseFunction;

/**
 * Zero-argument function returning R; invoke takes no input.
 */
public interface Function0<R> extends BaseFunction<R> {
    R invoke();
}
