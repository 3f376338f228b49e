package adapter;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stable ids for list cells: each call gives a new one.
 */
public class CellIdGenerator {
    private static final AtomicLong NEXT = new AtomicLong();

    public static long generateId() {
        return NEXT.incrementAndGet();
    }
}
