/*
 * Gives a fragment dependency injection through a lazily built FragmentComponentManager, and swaps
 * its context and layout inflater for the manager's context wrapper. Each onAttach overload first
 * builds the wrapper with initContext and then calls inject, which casts this to
 * TweetComposeFragment and hands it to the ComposeFragmentComponent at most once per instance.
 * getContext, onGetLayoutInflater and generatedComponent all go through the same manager and
 * wrapper. The view model factory is the Hilt fragment factory wrapped around the default one.
 */
package app.compose;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.fragment.FragmentContextFixFlag;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import net.yslibrary.omnitweety.compose.TweetComposeFragment;

public abstract class BaseComposeFragment extends Fragment implements GeneratedComponentManager<Object> {

  
  /**
   * Volatile so the unlocked null check in getComponentManager sees a fully published manager.
   */
  public volatile FragmentComponentManager componentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;

  public ContextWrapper contextWrapper;
  /**
   * Read once in initContext; when true, getContext keeps returning the wrapper even after
   * super.getContext() is null.
   */
  public boolean fixContextEnabled;

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      
	LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloned inflaters resolve views against the component context wrapper rather than the plain
    // host context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final FragmentComponentManager getComponentManager() {
      
	if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Returns a newly created {@link FragmentComponentManager}. */
  public FragmentComponentManager createComponentManager() {
      
	return new FragmentComponentManager(this);
  }

  public final void initContext() {
      
	  
      if (contextWrapper == null) {
          
	    contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
	    fixContextEnabled = FragmentContextFixFlag.shouldFixFragmentContext(super.getContext());
	  }
  }

  
  
  public void inject() {
	    // The flag is set before injecting, so a second onAttach skips injection.
	    if (!injected) {
	      injected = true;
		ComposeFragmentComponent realComponent = (ComposeFragmentComponent) generatedComponent();
	      realComponent.injectFragment((TweetComposeFragment) UnsafeCasts.unsafeCast(this));
	    }
	  }

  
  
  
  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  
  
  
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // A wrapper left from an earlier attach must belong to this same activity, otherwise
    // checkState throws.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContext();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    inject();
  }

  @Override
  public Context getContext() {
    
	// When detached with the fix disabled, this returns null as a plain fragment would.
	if (super.getContext() == null && !fixContextEnabled) {
      return null;
    }
    initContext();
    return contextWrapper;
  }
}
