package adapter;

/**
 * A list cell view that shows one item; SRecyclerViewAdapter hands each cell its item and position.
 */
public interface Binder<T> {
    void bind(T data, int position);
}
