/*
 * A Kotlin Random whose every call goes to ThreadLocalRandom.current() for the calling thread. The
 * instance keeps no generator of its own, so callers on different threads each draw from their own
 * thread's generator.
 */
package app.random;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.AbstractPlatformRandom;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomProvider extends AbstractPlatformRandom {
  
  @Override
  public Random getImpl() {
    Random random = ThreadLocalRandom.current();
    // Throws if current() gave null, with "current()" naming the expression in the message.
    Intrinsics.checkNotNullExpressionValue(random, "current()");
    return random;
  }
  
  @Override
  public double nextDouble(final double until) {
    return ThreadLocalRandom.current().nextDouble(until);
  }
  
  @Override
  public int nextInt(final int from, final int until) {
    return ThreadLocalRandom.current().nextInt(from, until);
  }
  
  @Override
  public long nextLong(final long from, final long until) {
    return ThreadLocalRandom.current().nextLong(from, until);
  }
  
  @Override
  public long nextLong(final long until) {
    return ThreadLocalRandom.current().nextLong(until);
  }
}
