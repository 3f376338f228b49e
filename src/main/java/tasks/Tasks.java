package tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import taskimpl.TaskSupport;

public class Tasks {
    /**
     * callInBackground reads this field on every call, so replacing it changes how later tasks are
     * built.
     */
    public static TaskSupport factory = new TaskSupport();

    /**
     * Blocks the current thread until the provided Task is complete. Returns the result of the task,
     * if it completed successfully.
     * <p/>
     * <p> If the current thread is interrupted while waiting for the Task to complete, a
     * {@link InterruptedException} is thrown.
     * <p/>
     * <p/>
     * <p> If the Task completes unsuccessfully, the exception that caused the failure is thrown.
     * <p/>
     * <p> Note: The Relevant Task API, {@code await} cannot be called from an UI thread of the app because
     * it blocks the UI thread, which prevents the Task from ever being completed.
     *
     * @param task the Task to block on.
     * @param <TResult> the type of the result of the Task
     * @return the result of the Task, if successful
     * @throws ExecutionException if the Task failed
     * @throws InterruptedException if the current thread was interrupted
     */
    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException,
            InterruptedException {
        TaskSupport.assertNotOnMainThread("await must not be called on the UI thread");

        // If the task is now complete, just return the result
        if (task.isComplete()) {
            return TaskSupport.getResultFrom(task);
        }

        // Otherwise, create a latch
        TaskSupport.CompletionWaiter<TResult> state = new TaskSupport.CompletionWaiter<TResult>();
        // The waiter registers for both outcomes so that a failed task wakes this thread as well
        // as a successful one.
        task.addOnSuccessListener(state);
        task.addOnFailureListener(state);

        // Waits with no time limit. The result is then read from the task, not from the listener.
        state.latch.await();
        return TaskSupport.getResultFrom(task);
    }

    /**
     * Convert a Callable operation to a Task that is run in an background thread.
     * <p>Run in the Executor {@link TaskExecutors#getServiceExecutor()}.
     */
    public static <TResult> Task<TResult> callInBackground(Callable<TResult> callable) {
        // The callable runs on the shared service executor, not on the calling thread.
        return factory.runOn(TaskExecutors.getServiceExecutor(), callable);
    }
}
