/*
 * Singleton holder for two executors, fetched once from ExecutorProvider when INSTANCE is created.
 * The static getters hand out those same instances, and Tasks.callInBackground runs its callables
 * on the service executor.
 */
package tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import taskimpl.ExecutorProvider;

public final class TaskExecutors {
    public static final TaskExecutors INSTANCE = new TaskExecutors();
    public final ExecutorService serviceExecutor;
    public final Executor executor;

    public TaskExecutors() {
        serviceExecutor = ExecutorProvider.getServiceExecutor();
        executor = ExecutorProvider.getExecutor();
    }

    public static ExecutorService getServiceExecutor() {
        return INSTANCE.serviceExecutor;
    }

    public static Executor getExecutor() {
        return INSTANCE.executor;
    }

}
