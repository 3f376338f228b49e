package com.dz.module.base.utils.scheduler;

import app.http.TaskRunner;

/**
 * Runs tasks on the main thread after a delay, unless they are disposed first.
 */
public class TaskManager {

    private static final TaskManager SINGLE = new TaskManager();

    public static TaskManager single() {
        return SINGLE;
    }

    public Disposable mainDelayTask(long delayMillis, TaskWorker worker) {
        Task task = new Task(worker);
        task.handle = TaskRunner.postDelayed(task, delayMillis);
        return task;
    }

    private static final class Task implements Runnable, SchedulerAssistant {
        private final TaskWorker worker;
        private io.reactivex.disposables.Disposable handle;

        Task(TaskWorker worker) {
            this.worker = worker;
        }

        @Override
        public void run() {
            worker.doTask(this);
        }

        @Override
        public void dispose() {
            handle.dispose();
        }

        @Override
        public boolean isDisposed() {
            return handle.isDisposed();
        }
    }
}
