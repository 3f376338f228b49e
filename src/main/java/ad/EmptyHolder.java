/*
 * Declares an empty public class that has no fields, methods or behavior.
 */
package ad;

public class EmptyHolder {
}
