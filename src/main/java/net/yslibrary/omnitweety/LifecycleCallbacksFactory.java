package net.yslibrary.omnitweety;

import android.app.Application;
import android.app.NotificationManager;

public abstract class LifecycleCallbacksFactory implements i3.d_2 {
  /**
   * Builds the callbacks through the module. The cast requires provideOmnitweety to yield a
   * LifecycleCallbacks.
   */
  public static Omnitweety.LifecycleCallbacks create(
      AppModule module,
      Application app,
      NotificationManager notificationManager) {
    return (Omnitweety.LifecycleCallbacks) i3.c_2.c(
        module.provideOmnitweety(
            app,
            notificationManager));
  }
}
