package com.dz.module.base.utils.scheduler;

/**
 * A scheduled task that can still be called off.
 */
public interface Disposable {

    void dispose();

    boolean isDisposed();
}
