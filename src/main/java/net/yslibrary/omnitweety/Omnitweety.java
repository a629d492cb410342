/*
 * Application class that first lets the base application create itself, then runs start-up
 * initialization and then the lifecycle callbacks' start; it calls their stop on termination.
 */
package net.yslibrary.omnitweety;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import startup.AppStartup;

public final class Omnitweety extends BaseApplication {
  public static final Companion Companion = new Companion(null);
  /**
   * Must be assigned before onCreate calls getLifecycleCallbacks, which throws while this field is
   * null.
   */
  public LifecycleCallbacks lifecycleCallbacks;

  @Override
  public void attachBaseContext(Context base) {
    Intrinsics.checkNotNullParameter(base, "base");
    super.attachBaseContext(base);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Start-up initialization runs before the callbacks start, so their start finds it already
    // done.
    AppStartup.initialize();
    getLifecycleCallbacks().start();
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    getLifecycleCallbacks().stop();
  }

  public final LifecycleCallbacks getLifecycleCallbacks() {
    LifecycleCallbacks lifecycleCallbacks = this.lifecycleCallbacks;
    if (lifecycleCallbacks != null) {
      return lifecycleCallbacks;
    }
    Intrinsics.throwUninitializedPropertyAccessException("lifecycleCallbacks");
    // Unreachable, since the preceding call always throws; it only satisfies the return type.
    return null;
  }

  public interface LifecycleCallbacks {
    void start();

    void stop();
  }

  public static final class Companion {
    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    public Companion() {
    }
  }
}
