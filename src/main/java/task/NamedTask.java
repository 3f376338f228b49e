/*
 * Abstract base that pairs a fixed name with an optional, replaceable Runnable, which starts out
 * null.
 */
package task;

public abstract class NamedTask {

    public final String name;
    public Runnable task = null;


    public NamedTask(String name) {
        this.name = name;
    }
    public final String getName() {
        return name;
    }
}
