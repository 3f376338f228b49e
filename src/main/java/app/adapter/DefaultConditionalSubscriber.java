package app.adapter;

/**
 * Adds no members of its own, so it behaves exactly as adapter.CellIdGenerator.
 */
public class DefaultConditionalSubscriber extends adapter.CellIdGenerator {
}
