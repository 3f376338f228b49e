/*
 * Tracks RxJava subscriptions by string id. Adding one under an id that is already in use disposes
 * the old one first, and disposeAll ends and forgets every tracked subscription.
 */
package rx;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.ConcurrentHashMap;

public class DisposableManager {

    public ConcurrentHashMap<String, Disposable> disposables = new ConcurrentHashMap();

    public void addDisposable(String id, Disposable disposable) {
        if (disposables.containsKey(id)) {
            disposables.get(id).dispose();
            disposables.remove(id);
        }
        disposables.put(id, disposable);
    }

    public void disposeAll() {
        for (Disposable disposable : disposables.values()) {
            disposable.dispose();
        }
        disposables.clear();
    }
}
