package tasks;

/**
 * Listener that listens for a failure.
 *
 */
public interface OnFailureListener {
    /**
     * Receives the exception that made the task fail.
     */
    void onFailure(Exception e);
}
