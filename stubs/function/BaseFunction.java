// Renamed copy of Kotlin's kotlin.Function, the base of every function type: the real one under the name rx.functions uses.
package function;

public interface BaseFunction<R> extends kotlin.Function<R> {
}
