/*
 * Adds no members; exposes the SequenceBuilders static builders under another class name.
 */
package sequence.core;

public class SequenceFactory extends SequenceBuilders {
}
