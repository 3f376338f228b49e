package com.dz.module.base.utils.scheduler;

/**
 * Handed to a running task: the task disposes itself through it.
 */
public interface SchedulerAssistant extends Disposable {
}
