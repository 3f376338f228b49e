/*
 * Returns Kotlin's COROUTINE_SUSPENDED marker, the value a suspending function returns when it
 * suspends.
 */
package coroutine;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public class CoroutineIntrinsicsKt {
    public static final Object coroutineSuspended() {
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
