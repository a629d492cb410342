/*
 * Dagger factory step for the PackageManager binding: it takes the manager from AppModule and
 * throws a NullPointerException if that is null.
 */
package di;

import android.app.Application;
import android.content.pm.PackageManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.yslibrary.omnitweety.AppModule;

public abstract class PackageManagerProvider implements Factory {
  public static PackageManager providePackageManager(AppModule module, Application app) {
    return Preconditions.checkNotNullFromProvides(module.providePackageManager(app));
  }
}
