/*
 * Shared empty sequence: EMPTY's iterator is Kotlin's EmptyIterator singleton, so iterating yields
 * nothing.
 */
package sequence.core;

import java.util.Iterator;

import kotlin.collections.EmptyIterator;

public final class EmptySequence implements Sequence {

  public static final EmptySequence EMPTY  = new EmptySequence();

  @Override
  public Iterator iterator () {

    return EmptyIterator.INSTANCE;
  }
}
