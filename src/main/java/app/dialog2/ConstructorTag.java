package app.dialog2;

/**
 * Used to distinguish the constructor of a class and the constructor of the void parameter.
 */
public class ConstructorTag {
}
