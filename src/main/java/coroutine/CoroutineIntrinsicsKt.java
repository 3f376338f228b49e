package coroutine;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsJvmKt;

public class CoroutineIntrinsicsKt extends IntrinsicsKt__IntrinsicsJvmKt {
    /**
     * Kotlin's marker value, which a suspend function returns when it suspends instead of
     * producing a result.
     */
    public static final Object coroutineSuspended() {
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
