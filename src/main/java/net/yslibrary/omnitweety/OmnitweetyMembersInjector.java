/*
 * Writes an Omnitweety's lifecycleCallbacks field directly; AppComponentImpl.injectOmnitweety
 * calls it during app injection.
 */
package net.yslibrary.omnitweety;

public abstract class OmnitweetyMembersInjector {
    public static void injectLifecycleCallbacks(Omnitweety instance, Omnitweety.LifecycleCallbacks lifecycleCallbacks) {
        instance.lifecycleCallbacks = lifecycleCallbacks;
    }
}
