package content;

/** Base of the static Context helpers, such as ipc.ReceiverCompat. */
public abstract class ContextUtils {
}
