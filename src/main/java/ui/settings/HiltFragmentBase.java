/*
 * Base fragment that connects a settings fragment to Hilt injection. When the fragment attaches,
 * it builds a context wrapper once and then injects through the generated component once. The
 * component manager is created lazily with double-checked locking on componentLock, and the
 * volatile field makes the created instance visible to other threads. getContext and
 * onGetLayoutInflater hand out Hilt-wrapped contexts, so inflated views and lookups see the
 * fragment's component.
 */
package ui.settings;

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

import net.yslibrary.omnitweety.setting.SettingsFragment;

public abstract class HiltFragmentBase extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Built on the first attach or getContext call, then reused.
     */
    public ContextWrapper componentContext;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean fixContextEnabled;
    /**
     * Makes sure injectFragment runs at most once per instance.
     */
    public boolean injected = false;

    private void initializeComponentContext() {
        // The null check builds the wrapper only once; the context-fix flag is read at the same
        // moment.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.fixContextEnabled = FragmentContextFixFlag.shouldFixFragmentContext(super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned with a wrapped context so that inflated views resolve through the
        // fragment's component.
        return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
    }

    public final FragmentComponentManager getComponentManager() {
        // The outer unsynchronized check skips locking once the manager exists; the inner check
        // stops two threads from both creating one.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * Subclasses can override this to supply a different manager.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void inject() {
        // The flag is set before injecting, so a re-entrant call does not inject again; the
        // instance must really be a SettingsFragment for the injection call.
        if (!this.injected) {
            this.injected = true;
            ((HiltComponent) generatedComponent()).injectFragment((SettingsFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Activity activity) {
        boolean sameActivity = true;
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // If a wrapper already exists and belongs to another activity, the check below fails,
        // which rejects a retained fragment being reattached.
        if (contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
            sameActivity = false;
        }
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        // Unlike the Activity overload, this overload does not check that the same activity is
        // reattached.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public Context getContext() {
        // Returns null only when super.getContext() is null and the flag is unset. Otherwise it builds the
        // wrapper on demand.
        if (super.getContext() == null && !this.fixContextEnabled) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }
}
