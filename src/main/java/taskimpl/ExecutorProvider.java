package taskimpl;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.http.TaskRunner;

/**
 * The executors of the task API: a pool for background work and the main thread for the rest.
 */
public final class ExecutorProvider {

    public static ExecutorService getServiceExecutor() {
        return Executors.newCachedThreadPool();
    }

    public static Executor getExecutor() {
        return new Executor() {
            @Override
            public void execute(Runnable command) {
                TaskRunner.runOnMain(command);
            }
        };
    }
}
