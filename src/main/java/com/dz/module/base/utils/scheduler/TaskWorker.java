package com.dz.module.base.utils.scheduler;

/**
 * The work of a scheduled task.
 */
public abstract class TaskWorker {

    public abstract void doTask(SchedulerAssistant assistant);
}
