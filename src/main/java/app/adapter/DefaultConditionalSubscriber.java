package app.adapter;

/**
 * Adds no members of its own, so it behaves exactly as base.PayTask2.
 */
public class DefaultConditionalSubscriber extends base.PayTask2 {
}
