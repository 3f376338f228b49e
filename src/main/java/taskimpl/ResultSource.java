package taskimpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import tasks.OnCompleteListener;
import tasks.OnFailureListener;
import tasks.OnSuccessListener;
import tasks.Task;

/**
 * The Task a TaskCompletionSource completes: it keeps the first outcome and tells the listeners,
 * at once if it is already complete.
 */
public class ResultSource<TResult> extends Task<TResult> {
    private final Object lock = new Object();
    private final List<Object> listeners = new ArrayList<>();
    private boolean complete;
    private boolean canceled;
    private TResult result;
    private Exception exception;

    public void setResult(TResult result) {
        finish(result, null, false);
    }

    public void setException(Exception e) {
        finish(null, e, false);
    }

    public void cancel() {
        finish(null, new CancellationException("canceled"), true);
    }

    private void finish(TResult result, Exception e, boolean canceled) {
        List<Object> waiting;
        synchronized (lock) {
            if (complete) {
                return;
            }
            this.complete = true;
            this.result = result;
            this.exception = e;
            this.canceled = canceled;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Object listener : waiting) {
            notify(listener);
        }
    }

    @SuppressWarnings("unchecked")
    private void notify(Object listener) {
        if (listener instanceof OnCompleteListener) {
            ((OnCompleteListener<TResult>) listener).onComplete(this);
            return;
        }
        if (listener instanceof OnSuccessListener) {
            if (isSuccessful()) {
                ((OnSuccessListener<TResult>) listener).onSuccess(result);
            }
        }
        if (listener instanceof OnFailureListener && !isSuccessful()) {
            ((OnFailureListener) listener).onFailure(exception);
        }
    }

    private Task<TResult> add(Object listener) {
        synchronized (lock) {
            if (!complete) {
                listeners.add(listener);
                return this;
            }
        }
        notify(listener);
        return this;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public TResult getResult() {
        return result;
    }

    @Override
    public Exception getException() {
        return exception;
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    @Override
    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        return add(listener);
    }

    @Override
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return add(listener);
    }

    @Override
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return add(listener);
    }
}
