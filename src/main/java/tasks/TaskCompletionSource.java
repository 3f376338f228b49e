package tasks;

import taskimpl.ResultSource;

/**
 * Helper class for communicating with a {@link Task}.
 *
 * @param <TResult> The type of the Task's result.
 */
public class TaskCompletionSource<TResult> {

    /**
     * The same object is both the producer side and the Task that getTask returns.
     */
    public final ResultSource<TResult> source = new ResultSource<TResult>();

    public TaskCompletionSource() {
    }

    public TaskCompletionSource(CancellationToken token) {
        // Cancelling the token cancels the task. The token must not be null here.
        token.register(new Runnable() {
            @Override
            public void run() {
                source.cancel();
            }
        });
    }

    public Task<TResult> getTask() {
        return source;
    }

    public void setResult(TResult result) {
        source.setResult(result);
    }

    public void setException(Exception e) {
        source.setException(e);
    }
}
