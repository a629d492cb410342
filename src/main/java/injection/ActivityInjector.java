/*
 * Assigns the given InjectionHelper to a BaseActivity's lateinit navigator field directly.
 */
package injection;

import di.InjectionHelper;

import ui.BaseActivity;

public abstract class ActivityInjector {
    public static void injectHelper(BaseActivity instance, InjectionHelper navigator) {
        instance.navigator = navigator;
    }
}
