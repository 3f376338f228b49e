/*
 * Terminal operations that each drain a sequence's iterator: toList delegates to toCollection with
 * a new ArrayList, count tallies elements and last keeps the final one.
 */
package sequence.core;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.collections.CollectionsKt;

/**
 * Terminal operations on sequences.
 */
public class SequenceOperations extends SequenceOpsBase {

  public static final <T> List<T> toList(Sequence<? extends T> sequence) {
    Intrinsics.checkNotNullParameter(sequence, "<this>");
    return (List)toCollection(sequence, new ArrayList<>());
  }


  /**
   * Rejects a null sequence; an empty one returns 0.
   */
  public static final <T> int count(Sequence<? extends T> sequence) {
    Intrinsics.checkNotNullParameter(sequence, "<this>");
    int count = 0;
    Iterator<? extends T> iterator = sequence.iterator();

    while(iterator.hasNext()) {
      iterator.next();
      count = count + 1;
      // After Integer.MAX_VALUE elements the int wraps negative, and throwCountOverflow then
      // raises an error instead of returning a wrong count.
      if (count < 0) {
       CollectionsKt.throwCountOverflow();
       // Reached only if throwCountOverflow returns.
       throw null;
      }
    }

    return count;
  }

  /**
   * Appends all elements to the given [destination] collection.
   */
  public static final <T, C extends Collection<? super T>> C toCollection(Sequence<? extends T> sequence, C destination) {
    // Both arguments are checked for null; elements are appended in iteration order, and the same
    // destination is returned.
    Intrinsics.checkNotNullParameter(sequence, "<this>");
    Intrinsics.checkNotNullParameter(destination, "destination");
    Iterator<? extends T> iterator = sequence.iterator();

    while(iterator.hasNext()) {
      T item = iterator.next();
      destination.add(item);
    }

    return destination;
  }

  /**
   * Throws NoSuchElementException on an empty sequence; otherwise walks to the end, e.g. 1, 2, 3
   * returns 3.
   */
  public static final <T> T last(Sequence<? extends T> sequence) {
    Intrinsics.checkNotNullParameter(sequence, "<this>");
    Iterator<? extends T> iterator = sequence.iterator();
    if (!iterator.hasNext()) {
      throw new NoSuchElementException("Sequence is empty.");
    } else {
      Object last = iterator.next();

      while(iterator.hasNext()) {
        last = iterator.next();
      }

      return (T)last;
    }
  }
}
