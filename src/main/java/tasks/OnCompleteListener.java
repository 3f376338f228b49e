package tasks;

/**
 * Listener that listens for completion of the Task.
 *
 * @param <TResult> The type of the Task's result.
 * @see #onComplete
 */
public interface OnCompleteListener<TResult> {

    /**
     * Receives the finished task itself, so check its state before reading the result.
     */
    void onComplete(Task<TResult> task);
}
