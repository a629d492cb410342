package di;

import net.yslibrary.omnitweety.Omnitweety;

/** Injects the application's own fields. */
public interface SingletonInjector {
  void inject(Omnitweety app);
}
