/*
 * Abstract predicate that decides whether a given NamedTask is accepted.
 */
package task;

public abstract class TaskFilter {
    public abstract boolean accept(NamedTask task);
}
