/*
 * Dagger factory step for the ConnectivityManager binding: it asks AppModule for the manager and
 * throws a NullPointerException if that returns null.
 */
package di;

import android.app.Application;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.yslibrary.omnitweety.AppModule;

public abstract class ConnectivityManagerProvider implements Factory {
  public static ConnectivityManager provideConnectivityManager(AppModule module, Application app) {
    return Preconditions.checkNotNullFromProvides(module.provideConnectivityManager(app));
  }
}
