package net.yslibrary.omnitweety;

public abstract class OmnitweetyMembersInjector {
    /**
     * A plain field write; a null value is stored as is.
     */
    public static void injectOptions(Omnitweety instance, Omnitweety.LifecycleCallbacks options) {
        instance.lifecycleCallbacks = options;
    }
}
