/*
 * Declares two entry points that load category data from a JSON string.
 */
package app.presenter;

public interface CategoryLoader {
    void fetchCategories(String json);

    void loadCategories(String json);
}
