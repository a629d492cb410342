/*
 * Dagger factory entry point that obtains the lifecycle callbacks from AppModule.
 */
package net.yslibrary.omnitweety;

import android.app.Application;
import android.app.NotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class LifecycleCallbacksFactory implements Factory {
  /**
   * Builds the callbacks through the module, which must not return null.
   */
  public static Omnitweety.LifecycleCallbacks create(
      AppModule module,
      Application app,
      NotificationManager notificationManager) {
    // checkNotNullFromProvides throws a NullPointerException when the module's result is null and
    // otherwise returns it unchanged.
    return Preconditions.checkNotNullFromProvides(
        module.provideLifecycleCallbacks(
            app,
            notificationManager));
  }
}
