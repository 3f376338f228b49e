/*
 * Keeps one Disposable per string key. register disposes and removes any task already stored under
 * the key before storing the new one, and errors thrown while disposing are logged, not
 * propagated.
 */
package reader.control;

import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.disposables.Disposable;
import com.dz.lib.utils.ALog;

public class TaskRegistry {

    public ConcurrentHashMap<String, Disposable> tasks = new ConcurrentHashMap<>();

    public void cancel(String key) {
        if (tasks.containsKey(key)) {
            try {
                tasks.get(key).dispose();
            } catch (Throwable throwable) {
                ALog.printStackTrace(throwable);
            }
            tasks.remove(key);
        }
    }

    public void register(String key, Disposable task) {
        cancel(key);
        tasks.put(key, task);
    }

}
