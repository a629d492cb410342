/*
 * Dagger factory step for the NotificationManager binding: it delegates to AppModule with the
 * Application and throws a NullPointerException on a null result.
 */
package di;

import android.app.Application;
import android.app.NotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.yslibrary.omnitweety.AppModule;

public abstract class NotificationManagerProvider implements Factory {
  public static NotificationManager provideNotificationManager(AppModule module, Application app) {
    return Preconditions.checkNotNullFromProvides(module.provideNotificationManager(app));
  }
}
