package coroutines;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public abstract class CoroutineSuspension extends CoroutineBase {
    /**
     * Returns the shared CoroutineSingletons.COROUTINE_SUSPENDED value on every call.
     */
    public static Object getCoroutineSuspended() {
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
