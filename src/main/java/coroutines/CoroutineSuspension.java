package coroutines;

public abstract class CoroutineSuspension extends CoroutineBase {
    /**
     * Returns the shared CoroutineMarker.COROUTINE_SUSPENDED value on every call.
     */
    public static Object getCoroutineSuspended() {
        Object marker = CoroutineMarker.COROUTINE_SUSPENDED;
        return marker;
    }
}
