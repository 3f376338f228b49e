/*
 * Declares a minimal view contract that exposes only an isActive check.
 */
package app.comic.select;

/**
 * 基类view
 *
 */
public interface BaseView {

    boolean isActive();
}
