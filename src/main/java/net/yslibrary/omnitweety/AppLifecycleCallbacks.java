/*
 * Application start-up work: start plants a Timber tree that forwards logs to Crashlytics and then
 * creates the notification channels, while stop does nothing.
 */
package net.yslibrary.omnitweety;

import android.app.Application;
import android.app.NotificationManager;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import kotlin.jvm.internal.Intrinsics;

import notifications.NotificationChannels;

import timber.log.Timber;

public class AppLifecycleCallbacks implements Omnitweety.LifecycleCallbacks {

  public final Application app;
  public final NotificationManager notificationManager;

  public AppLifecycleCallbacks(Application app, NotificationManager notificationManager) {
    Intrinsics.checkNotNullParameter(app, "app");
    Intrinsics.checkNotNullParameter(notificationManager, "notificationManager");

    this.app = app;
    this.notificationManager = notificationManager;
  }

  @Override
  public void start() {
    initLogging();
    setUpChannels();
  }

  @Override
  public void stop() {
  }

  public void initLogging() {
    Timber.Forest.plant(new LogTree());
  }

  public final void setUpChannels() {
    NotificationChannels.createChannels(app, notificationManager);
  }

  public static final class LogTree extends Timber.Tree {
    @Override
    public void log(int priority, String tag, String message, Throwable t) {
      Intrinsics.checkNotNullParameter(message, "message");

      // Verbose and debug messages are dropped entirely, so only info and higher priorities reach
      // Crashlytics.
      if (priority == Log.VERBOSE || priority == Log.DEBUG) {
        return;
      }

      // Each kept message becomes one breadcrumb, such as "4, Main, saved" for an info log with
      // tag Main; a null tag appears as "null".
      FirebaseCrashlytics.getInstance()
          .log(priority + ", " + tag + ", " + message);

      if (t != null) {
        // Throwables are recorded as non-fatal reports only for warnings and errors; an
        // assert-level throwable is logged as text but not recorded.
        if (priority == Log.WARN || priority == Log.ERROR) {
          FirebaseCrashlytics.getInstance()
              .recordException(t);
        }
      }
    }
  }
}
