/*
 * Supplies a boolean without input, letting any checked Exception escape to the caller.
 */
package functional;

/**
 * 抛出Exception的BooleanSupplier
 */
public interface ThrowingBooleanSupplier {

    boolean getAsBoolean() throws Exception;
}
