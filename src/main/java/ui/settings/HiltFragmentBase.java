package ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Y_2;

import app.fragment.FragmentContextFixFlag;

import viewmodel.DefaultViewModelFactories;

import managers.FragmentComponentManager;

import inject.GeneratedComponent;
import inject.HiltInjector;
import inject.Preconditions;

/**
 * Base for SettingsFragment. It builds the component context and injects once, on the first attach
 * callback.
 */
public abstract class HiltFragmentBase extends Fragment implements GeneratedComponent {
    public ContextWrapper componentContext;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean hiltContextAvailable;
    public boolean injected = false;

    /**
     * Created only once; later calls keep the first wrapper and flag.
     */
    private void initializeComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.u(), this);
            this.hiltContextAvailable = FragmentContextFixFlag.shouldFixFragmentContext(super.u());
        }
    }

    @Override
    public LayoutInflater C0(Bundle savedInstanceState) {
        LayoutInflater localInflater = super.C0(savedInstanceState);
        return localInflater.cloneInContext(FragmentComponentManager.createInflaterContext(localInflater, this));
    }

    /**
     * Double-checked locking. The volatile field lets other threads see the fully built manager.
     */
    public final FragmentComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void inject() {
        // The flag is set before injecting, so a second attach callback does not inject again.
        if (!this.injected) {
            this.injected = true;
            ((HiltComponent) generatedComponent()).injectFragment((SettingsFragment) HiltInjector.cast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Y_2.c_2 p() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.p());
    }

    @Override
    public void p0(Activity activity) {
        boolean sameActivity = true;
        super.p0(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Attaching to a different activity fails this check, since the stored wrapper stays bound
        // to the first one.
        if (contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
            sameActivity = false;
        }
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public void q0(Context context) {
        super.q0(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public Context u() {
        // Returns null only when super.u() is null and the flag is unset. Otherwise it builds the
        // wrapper on demand.
        if (super.u() == null && !this.hiltContextAvailable) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }
}
