/*
 * Creates the Hilt activity component manager lazily and injects the activity once through it,
 * from the context-available listener registered in the constructor. Subclasses override
 * inject(ActivityComponentBase) to call the component's method for their own activity type, as
 * BaseViewIntentListenerActivity does.
 */
package share;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import di.ActivityComponentBase;

import net.yslibrary.omnitweety.share.listener.ShareIntentListenerActivity;

/**
 * Hilt base of the share entry points: the activity component injects the navigator and the
 * presenter when the context becomes available, before ShareActivity.onCreate hands the intent on.
 */
public abstract class BaseShareIntentListenerActivity extends ShareActivity implements GeneratedComponentManager<Object> {
  /**
   * Volatile so that the double-checked locking in getComponentManager hands other threads a fully
   * built manager.
   */
  public volatile ActivityComponentManager componentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;

  public BaseShareIntentListenerActivity() {
    addOnContextAvailableListener(context -> inject());
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  public void inject() {
    // Once the flag is set, a second call does nothing, so the component injects this instance a
    // single time.
    if (!injected) {
      injected = true;
      inject((ActivityComponentBase) generatedComponent());
    }
  }

  public void inject(ActivityComponentBase component) {
    component.inject((ShareIntentListenerActivity) UnsafeCasts.unsafeCast(this));
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
}
