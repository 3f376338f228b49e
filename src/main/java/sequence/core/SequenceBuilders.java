package sequence.core;

import kotlin.coroutines.Continuation;

import rx.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.Unit;

public class SequenceBuilders {

  /**
   * Creates an iterator whose next step is the given block started as a coroutine on that iterator.
   */
  public static final <T> Iterator<T> buildIterator (Function2<? super SequenceScope<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
    Intrinsics.checkNotNullParameter(block, "block");
    SequenceBuilderIterator iterator = new SequenceBuilderIterator();
    // The iterator serves as both the block's scope and its completion continuation. Each yield
    // and the block's end therefore report back to it.
    iterator.setNextStep(IntrinsicsKt.createCoroutineUnintercepted((kotlin.jvm.functions.Function2) block, iterator, iterator));
    return iterator;
  }

  /**
   * Builds a [Sequence] whose every iteration runs the given block again through a new iterator.
   */
  public static final <T> Sequence<T> buildSequence(final Function2<? super SequenceScope<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
    Intrinsics.checkNotNullParameter(block, "block");
    return new Sequence<T>() {
      @Override
      public Iterator<T> iterator() {
        // Each call makes a new iterator, so every iteration runs the block again from its start.
        return buildIterator(block);
      }
    };
  }
}
