/*
 * Dagger factory step for the WindowManager binding: it delegates to AppModule with the
 * Application and throws a NullPointerException on a null result.
 */
package di;

import android.app.Application;
import android.view.WindowManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.yslibrary.omnitweety.AppModule;

public abstract class WindowManagerProvider implements Factory {
  public static WindowManager provideWindowManager(AppModule module, Application app) {
    return Preconditions.checkNotNullFromProvides(module.provideWindowManager(app));
  }
}
