/*
 * Static provider for the application Context: it calls AppModule.provideAppContext and throws a
 * NullPointerException if that returns null.
 */
package di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.yslibrary.omnitweety.AppModule;

public abstract class ApplicationContextProvider implements Factory {
  public static Context provideApplicationContext(AppModule module, Context context) {
    return Preconditions.checkNotNullFromProvides(module.provideAppContext(context));
  }
}
