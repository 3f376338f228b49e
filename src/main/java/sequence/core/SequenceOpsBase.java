package sequence.core;

/**
 * Adds nothing: the static sequence helpers of Kotlin's SequencesKt__SequencesKt are package-private, so it stands alone.
 */
public class SequenceOpsBase {

}
