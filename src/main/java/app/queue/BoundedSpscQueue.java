/*
 * A single-producer, single-consumer queue over power-of-two AtomicReferenceArray buffers that
 * have one extra slot. When offer finds the slots ahead occupied, it does not wait. It allocates a
 * new buffer of the same length, stores a link to it in the old buffer's extra last slot, and
 * leaves resizeSentinel in the slot it would have used. When poll or peek meets that sentinel, it
 * follows the link and keeps reading at the same index in the new buffer. Both indices are
 * AtomicLongs written with lazySet. offer works on buffer, producerLimit and lookAheadLimit, while
 * poll and peek work on consumerBuffer.
 */
package app.queue;

import io.reactivex.internal.util.Pow2;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

import app.queue2.NonThrowingQueue;

public final class BoundedSpscQueue<T> implements NonThrowingQueue<T> {
    /**
     * Upper bound on how far offer probes ahead. It comes from the system property
     * "jctools.spsc.max.lookahead.step" and defaults to 4096.
     */
    public static final int lookaheadStep;
    // Left in a slot of the old buffer when its element went to the next buffer
    public static final Object resizeSentinel = new Object();
    /**
     * Grows by one per removed element; the slot is the index masked with consumerMask.
     */
    public final AtomicLong consumerIndex;
    public AtomicReferenceArray<Object> buffer;
    public final int mask;
    /**
     * Below this producer index, offer writes without checking whether the slot is free.
     */
    public long producerLimit;
    /**
     * Distance offer probes ahead when it reaches producerLimit: a quarter of the capacity, capped
     * at lookaheadStep.
     */
    public int lookAheadLimit;
    public final AtomicLong producerIndex;
    /**
     * The buffer poll and peek read from. It moves to the linked buffer each time a sentinel is
     * met.
     */
    public AtomicReferenceArray<Object> consumerBuffer;
    public final int consumerMask;

    static {
        lookaheadStep = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);
    }

    public BoundedSpscQueue(final int initialCapacity) {
        this.producerIndex = new AtomicLong();
        this.consumerIndex = new AtomicLong();
        // The capacity is at least 8 and rounded up to a power of two, for example 10 becomes 16
        // with mask 15, and 3 becomes 8 with mask 7.
        int p2capacity = Pow2.roundToPowerOfTwo(Math.max(8, initialCapacity));
        int mask = p2capacity - 1;
        // the extra last slot holds the link to the next buffer
        AtomicReferenceArray<Object> buffer = new AtomicReferenceArray<Object>(p2capacity + 1);
        this.buffer = buffer;
        // For capacity 16 this gives min(16 / 4, 4096) = 4.
        this.updateLookAheadLimit(p2capacity);
        this.mask = mask;
        this.consumerBuffer = buffer;
        this.consumerMask = mask;
        // For capacity 16 the first limit is 14, so the first 14 offers take the fast path.
        this.producerLimit = consumerMask - 1L;
        this.setProducerIndex(0L);
    }

    public static void lazySetElement(AtomicReferenceArray<Object> buffer, int offset, Object o) {
        buffer.lazySet(offset, o);
    }

    /**
     * Keeps the low bits of the index, for example index 17 with mask 15 gives slot 1.
     */
    public static int calcIndex(long index, int mask) {
        return identityIndex((int)index & mask);
    }

    public static <E> Object loadElement(AtomicReferenceArray<Object> buffer, int offset) {
        return buffer.get(offset);
    }

    @SuppressWarnings("unchecked")
    public final AtomicReferenceArray<Object> takeResizeBuffer(AtomicReferenceArray<Object> buffer, int idx) {
        int offset = identityIndex(idx);
        AtomicReferenceArray<Object> nextBuffer = (AtomicReferenceArray<Object>) loadElement(buffer, offset);
        lazySetElement(buffer, offset, null);
        return nextBuffer;
    }

    /**
     * The value goes into the new buffer and the link is stored before the sentinel is placed in
     * the old slot. A consumer that sees the sentinel therefore finds the link and the value
     * already written. The producer index is published last.
     */
    public final void resize(AtomicReferenceArray<Object> tempBuffer,
            long producerIndex,
            int idx,
            T value,
            long mask) {
        AtomicReferenceArray<Object> newBuffer = new AtomicReferenceArray<Object>(tempBuffer.length());
        this.buffer = newBuffer;
        // The new buffer starts empty, so the limit is moved a full mask length ahead of the
        // current index.
        producerLimit = producerIndex + mask- 1;
        lazySetElement(newBuffer, idx, value);
        linkOldToNew(tempBuffer, newBuffer);
        lazySetElement(tempBuffer, idx, resizeSentinel);
        setProducerIndex(producerIndex + 1);
    }

    public final void linkOldToNew(AtomicReferenceArray<Object> tempBuffer, AtomicReferenceArray<Object> newBuffer) {
        // length() - 1 equals mask + 1, the extra slot past the data slots.
        lazySetElement(tempBuffer, identityIndex(tempBuffer.length() - 1), newBuffer);
    }

    /**
     * Always returns true. The value is stored before the index is advanced, so the value is in
     * place when the index moves.
     */
    public final boolean storeAndAdvance(AtomicReferenceArray<Object> temp,
            T value,
            long currIndex,
            int idx) {

        lazySetElement(temp, idx, value);
        setProducerIndex(currIndex + 1);
        return true;
    }

    /**
     * Reads the producer index through getConsumerIndex, which returns producerIndex. It checks
     * only the slot two positions ahead. o2 is written before o1, and the index moves by 2 once
     * both are stored. If that slot is occupied, both values go into a new linked buffer, the same
     * way resize handles one value.
     */
    public boolean offerPair(T o1, T o2) {
        AtomicReferenceArray<Object> tempBuffer = buffer;
        long currentIndex = getConsumerIndex();
        int mask = this.mask;
        long nextIndex = currentIndex + 2;
        if (loadElement(tempBuffer, calcIndex(nextIndex, mask)) == null) {
            int idx = calcIndex(currentIndex, mask);
            lazySetElement(tempBuffer, idx + 1, o2);
            lazySetElement(tempBuffer, idx, o1);
            this.setProducerIndex(nextIndex);
        } else {
            AtomicReferenceArray<Object> newBuffer = new AtomicReferenceArray<Object>(tempBuffer.length());
            this.buffer = newBuffer;
            int idx = calcIndex(currentIndex, mask);
            lazySetElement(newBuffer, idx + 1, o2);
            lazySetElement(newBuffer, idx, o1);
            linkOldToNew(tempBuffer, newBuffer);
            lazySetElement(tempBuffer, idx, resizeSentinel);
            setProducerIndex(nextIndex);
        }
        return true;
    }

    public final void setConsumerIndex(long newValue) {
        this.consumerIndex.lazySet(newValue);
    }

    public final long getProducerIndex() {
        return this.producerIndex.get();
    }
    /**
     * Reads the consumer index before and after reading the producer index, and retries until both
     * consumer reads agree. For example, producer 10 and consumer 7 give a size of 3.
     */
    public int size() {
        long before = this.lvConsumerIndex();
        while (true) {
            long currentProducerIndex = this.getConsumerIndex();
            long after = this.lvConsumerIndex();
            if (before == after) {
                return (int)(currentProducerIndex - after);
            }
            before = after;
        }
    }
    @Override
    public void clear() {
        do {
            if (this.poll() == null && this.isEmpty()) {
                return;
            }
        } while(true);
    }

    /**
     * Returns the producer index.
     */
    public final long getConsumerIndex() {
        return this.producerIndex.get();
    }

    @Override
    public boolean isEmpty() {
        return this.getConsumerIndex() == this.lvConsumerIndex();
    }

    /**
     * The idx argument is used as the mask. consumerBuffer is switched first so later polls read
     * the new buffer. If the slot is empty, the consumer index does not move.
     */
    public final T pollAt(AtomicReferenceArray<Object> buffer, long currentIndex, int idx) {
        this.consumerBuffer = buffer;
        int offset = calcIndex(currentIndex, idx);
        Object e = loadElement(buffer, offset);
        if (e != null) {
            lazySetElement(buffer, offset, null);
            this.setConsumerIndex(currentIndex + 1);
        }
        return (T) e;
    }

    public final void updateLookAheadLimit(int result) {
        // For example, capacity 65536 gives 16384, which is capped to 4096.
        this.lookAheadLimit = Math.min(result / 4, lookaheadStep);
    }

    @Override
    public boolean offer(T value) {
        // Null is rejected because a null slot is how the queue marks a free slot.
        if (value == null) {
            throw new NullPointerException("Null is not a valid element");
        } else {
            AtomicReferenceArray<Object> tempBuffer = buffer;
            long currentIndex = getProducerIndex();
            int mask = this.mask;
            int idx = calcIndex(currentIndex, mask);

            // producer index should not breach produceLimit
            if (currentIndex <  producerLimit) {
                return storeAndAdvance(tempBuffer, value, currentIndex, idx);
            } else {
                // Probes the slot lookAheadLimit ahead. For example, index 14 with look-ahead 4
                // probes index 18, which is slot 2 with mask 15. If that slot is free, the limit
                // becomes 17 and later offers skip the check until then.
                long lookAheadIndex = currentIndex + lookAheadLimit;
                if (loadElement(tempBuffer, calcIndex(lookAheadIndex, mask)) == null) {
                    this.producerLimit = lookAheadIndex - 1;
                    return storeAndAdvance(tempBuffer, value, currentIndex, idx);
                } else {
                    // The look-ahead slot is taken, so only the next slot is checked. If it is
                    // free, this offer stores without raising the limit.
                    if (loadElement(tempBuffer, calcIndex(currentIndex + 1, mask)) == null) {
                        return storeAndAdvance(tempBuffer, value, currentIndex, idx);
                    }
                    // Extension logic
                    resize(tempBuffer, currentIndex, idx, value, mask);
                }
                return true;
            }
        }
    }

    public final void setProducerIndex(long newValue) {
        this.producerIndex.lazySet(newValue);
    }
    /**
     * Same lookup as poll but removes nothing. On a sentinel it moves consumerBuffer to the linked
     * buffer and reads the same index there. The link slot is cleared at that moment, so a later
     * poll reads straight from the new buffer.
     */
    public T peek() {
        AtomicReferenceArray<Object> tempBuffer = consumerBuffer;
        long currentIndex = readConsumerIndex();
        int idx = consumerMask;
        int offset = calcIndex(currentIndex, idx);
        Object object = loadElement(tempBuffer, offset);
        if (object == resizeSentinel) {
            tempBuffer = takeResizeBuffer(tempBuffer, idx + 1);
            object = peekNewBuffer(tempBuffer, currentIndex, idx);
        }
        return (T) object;
    }

    @Override
    public T poll() {
        AtomicReferenceArray<Object> tempBuffer = consumerBuffer;
        long currentIndex = readConsumerIndex();
        int capacity = this.consumerMask;
        int idx = calcIndex(currentIndex, capacity);
        Object e = loadElement(tempBuffer, idx);
        boolean isResize = e == resizeSentinel;
        if (e != null && !isResize) {
            // The slot is cleared before the consumer index advances, so the producer's look-ahead
            // sees it as free.
            lazySetElement(tempBuffer, idx, null);
            setConsumerIndex(currentIndex + 1);
            return (T) e;
        } else if (isResize) {
            tempBuffer = takeResizeBuffer(tempBuffer, capacity + 1);
            return pollAt(tempBuffer, currentIndex, capacity);
        } else {
            return null;
        }
    }

    public final long lvConsumerIndex() {
        return this.consumerIndex.get();
    }
    public final long readConsumerIndex() {
        return this.consumerIndex.get();
    }

    /**
     * Returns its argument unchanged.
     */
    public static int identityIndex(final int index) {
        return index;
    }

    public final T peekNewBuffer(AtomicReferenceArray<Object> buffer, long currentIndex, int idx) {
        // Switches consumerBuffer to the linked buffer but leaves the element in place for a later
        // poll.
        this.consumerBuffer = buffer;
        return (T) loadElement(buffer, calcIndex(currentIndex, idx));
    }
}
