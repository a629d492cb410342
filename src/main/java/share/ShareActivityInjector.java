/*
 * Assigns the given SharePresenter to a ShareActivity's presenter field directly.
 */
package share;

public abstract class ShareActivityInjector {
    public static void injectHelper(ShareActivity instance, SharePresenter presenter) {
        instance.presenter = presenter;
    }
}
