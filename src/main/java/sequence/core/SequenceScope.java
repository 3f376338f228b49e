package sequence.core;

import java.util.Iterator;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import coroutine.CoroutineIntrinsicsKt;

public abstract class SequenceScope<T> {

  /**
   * Yields a value to the [Iterator] being built.
   */
  public abstract Object yieldValue(T value, Continuation<? super Unit> continuation);

  /**
   * Returns the suspension marker when it suspends; yieldAll relies on that.
   */
  public abstract Object yieldIterator(Iterator<? extends T> iterator, Continuation<? super Unit> continuation);

  /**
   * Yields the values of a sequence to the [Iterator] being built; returns the
   * suspension marker when suspended, otherwise [Unit].
   */
  public final Object yieldAll(Sequence<? extends T> sequence, Continuation<? super Unit> continuation) {
    Object yieldAll = yieldIterator(sequence.iterator(), continuation);
    // Any result other than the suspension marker becomes Unit, so callers see only those two
    // values.
    return yieldAll == CoroutineIntrinsicsKt.coroutineSuspended() ? yieldAll : Unit.INSTANCE;
  }



}
