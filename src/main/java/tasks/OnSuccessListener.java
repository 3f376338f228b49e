package tasks;

/**
 * Listener that listens for success.
 *
 * @param <TResult> The type of the Task's result.
 * @see OnFailureListener
 */
public interface OnSuccessListener<TResult> {
    /**
     * Receives the result of a task that completed successfully.
     */
    void onSuccess(TResult result);
}
