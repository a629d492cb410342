package app.compose;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import net.yslibrary.omnitweety.compose.TweetComposeActivity;

import ui.BaseActivity;

public abstract class BaseComposeActivity extends BaseActivity implements GeneratedComponentManager<Object> {
  public volatile ActivityComponentManager componentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;
  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Injection is deferred to the context-available callback rather than done here in the
   * constructor.
   */
  public BaseComposeActivity() {
    registerInjection();
  }

  public final void registerInjection() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  /**
   * Double-checked lock. The volatile field publishes the manager, and the lock ensures only one
   * is created.
   */
  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Returns a newly created {@link ActivityComponentManager} */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * When the application is a {@link GeneratedComponentManager}, fetches the {@link SavedStateHandleHolder}
   * and hands it the default creation extras if it is not yet valid.
   */
  public final void initSavedStateHandleHolder() {
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = getComponentManager().getSavedStateHandleHolder();
      // Extras are set only on an invalid holder, so a valid one keeps its existing extras.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /** Injects this activity once, through the generated component. */
  public void inject() {
    // The flag is set before injecting, so repeated or re-entrant calls never inject twice.
    if (!injected) {
      injected = true;
        final ComposeActivityComponent realComponent = (ComposeActivityComponent) generatedComponent();
        // Throws ClassCastException unless this instance is a TweetComposeActivity.
        realComponent.injectActivity((TweetComposeActivity) UnsafeCasts.unsafeCast(this));
      
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so the default creation extras come from the created activity.
    initSavedStateHandleHolder();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // This is null when the application is not a GeneratedComponentManager, in which case there is
    // nothing to clear.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  
  
  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  
  
  
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }
}
