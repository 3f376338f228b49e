/*
 * Wraps an okio Timeout and forwards every overridden query and setter to a replaceable delegate.
 * The constructor and setDelegate both reject null. The overridden setters return whatever the
 * delegate returns rather than this wrapper, so a call chain started on the wrapper continues on
 * the delegate.
 */
package io.buffer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okio.Timeout;

public class ForwardingTimeout extends Timeout {
    /**
     * Target of every forwarded call; the constructor and setDelegate only ever store a non-null
     * value here.
     */
    public Timeout delegate;

    public ForwardingTimeout(Timeout delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("delegate == null");
        } else {
            this.delegate = delegate;
        }
    }

    @Override
    public long deadlineNanoTime() {
        return this.delegate.deadlineNanoTime();
    }

    @Override
    public boolean hasDeadline() {
        return this.delegate.hasDeadline();
    }

    public final Timeout delegate() {
        return this.delegate;
    }

    /**
     * Changes the delegate's timeout, not a copy held by this wrapper.
     */
    @Override
    public Timeout timeout(long timeout, TimeUnit unit) {
        return this.delegate.timeout(timeout, unit);
    }

    @Override
    public Timeout clearTimeout() {
        return this.delegate.clearTimeout();
    }

    @Override
    public void throwIfReached() throws IOException {
        this.delegate.throwIfReached();
    }

    @Override
    public Timeout deadlineNanoTime(long deadlineNanoTime) {
        return this.delegate.deadlineNanoTime(deadlineNanoTime);
    }

    @Override
    public Timeout clearDeadline() {
        return this.delegate.clearDeadline();
    }

    /**
     * Redirects all later forwarded calls to a new target and returns this wrapper so calls can be
     * chained.
     */
    public final ForwardingTimeout setDelegate(Timeout delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("delegate == null");
        } else {
            this.delegate = delegate;
            return this;
        }
    }
}
