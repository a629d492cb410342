package startup;

/**
 * Start-up work run by Omnitweety.onCreate before the lifecycle callbacks start. Nothing in the
 * app says what it should start, so it does nothing.
 */
public abstract class AppStartup {
    public static void initialize() {
    }
}
