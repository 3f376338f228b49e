package app.adapter;

/**
 * Adds no members of its own, so it behaves exactly as adapter.PayTask2.
 */
public class DefaultConditionalSubscriber extends adapter.PayTask2 {
}
