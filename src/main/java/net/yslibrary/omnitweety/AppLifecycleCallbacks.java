package net.yslibrary.omnitweety;

import android.app.Application;
import android.app.NotificationManager;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import notifications.NotificationChannels;

public class AppLifecycleCallbacks implements Omnitweety.LifecycleCallbacks {

  public final Application app;
  public final NotificationManager notificationManager;

  public AppLifecycleCallbacks(Application app, NotificationManager notificationManager) {
    Intrinsics.checkNotNullParameter(app, "app");
    Intrinsics.checkNotNullParameter(notificationManager, "notificationManager");

    this.app = app;
    this.notificationManager = notificationManager;
  }

  /**
   * Logging is set up before the channels are created.
   */
  @Override
  public void start() {
    initLogging();
    setUpChannels();
  }

  @Override
  public void stop() {
  }

  public void initLogging() {
    I4.a_2.a.m(new LogTree());
  }

  public final void setUpChannels() {
    NotificationChannels.createChannels(app, notificationManager);
  }

  public static final class LogTree extends I4.a_2.b_2 {
    @Override
    public void j(int priority, String tag, String message, Throwable t) {
      Intrinsics.checkNotNullParameter(message, "message");

      // Verbose and debug messages are dropped entirely.
      if (priority == Log.VERBOSE || priority == Log.DEBUG) {
        return;
      }

      // Sent as "priority, tag, message" with the numeric priority, for example "5, Main, failed"
      // for a warning.
      y2.a_2.a(N2.a_2.a)
          .d(priority + ", " + tag + ", " + message);

      if (t != null) {
        // A throwable is recorded only for warnings and errors. An info message keeps its text but
        // loses the throwable.
        if (priority == Log.WARN || priority == Log.ERROR) {
          y2.a_2.a(N2.a_2.a)
              .e(t);
        }
      }
    }
  }
}
