/*
 * Zero-argument function returning R, typed as a kotlin.Function.
 */
package rx.functions;

import kotlin.Function;

public interface Function0<R> extends Function<R> {
    R invoke();
}
