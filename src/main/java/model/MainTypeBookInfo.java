package model;

/**
 * An entry of the category page's lists: a book, a category, a topic or a title; getBeanType tells which.
 */
public interface MainTypeBookInfo {

    int getBeanType();
}
