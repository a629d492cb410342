package coroutines;

/** Base of the static coroutine helpers, such as CoroutineSuspension. */
public abstract class CoroutineBase {
}
