/*
 * Read-only view of an asynchronous result. It offers state queries plus listener registration,
 * and each add method returns a Task so calls can be chained.
 */
package tasks;

public abstract class Task<TResult> {

    public abstract boolean isCanceled();

    public abstract boolean isComplete();

    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract boolean isSuccessful();

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

}
