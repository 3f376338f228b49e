package functional;

/**
 * 可取消的操作，取消时可抛出Exception<br/>
 * A cancellable action that may throw an Exception
 */
public interface Cancellable {

    /**
     * Aborts the action; a failure to cancel reaches the caller as an exception.
     */
    void cancel() throws Exception;
}
