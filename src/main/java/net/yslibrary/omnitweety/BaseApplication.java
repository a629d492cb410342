/*
 * Creates the app component lazily and injects the Omnitweety application once, before the
 * platform onCreate runs. The component manager asks its supplier, which builds from AppComponent
 * with this application, on the first generatedComponent call and reuses that component
 * afterwards.
 */
package net.yslibrary.omnitweety;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import di.SingletonInjector;

public abstract class BaseApplication extends Application implements GeneratedComponentManager {

    public boolean injected = false;

    public final ApplicationComponentManager componentProvider = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return AppComponent.builder()
                .contextModule(new ApplicationContextModule(BaseApplication.this)).build();
        }
    });

    public final ApplicationComponentManager getComponentProvider() {
        return componentProvider;
    }

    public void injectIfNeeded() {
        if (!injected) {
            // The flag is set before the inject call, so even if injection throws, a later call
            // will not retry.
            injected = true;
            ((SingletonInjector) generatedComponent()).inject((Omnitweety) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentProvider().generatedComponent();
    }

    @Override
    public void onCreate() {
        injectIfNeeded();
        super.onCreate();
    }
}
