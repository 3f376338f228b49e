package sequence.core;

import kotlin.sequences.SequencesKt__SequencesKt;

/**
 * Adds nothing; subclasses inherit the static sequence helpers of SequencesKt__SequencesKt.
 */
public class SequenceOpsBase extends SequencesKt__SequencesKt {

}
