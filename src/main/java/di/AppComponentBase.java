/*
 * A subclass supplies the two builders and the flag set, and each entry-point method returns the
 * matching abstract one unchanged.
 */
package di;

import app.fragment.FragmentContextFixFlag;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Set;

/**
 * The application component as Hilt's managers reach it through EntryPoints: it builds the
 * activity-retained and service components.
 */
public abstract class AppComponentBase implements GeneratedComponent, SingletonComponent, SingletonInjector,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint, FragmentContextFixFlag.FlagProvider {

  public abstract ActivityRetainedComponentBuilder activityRetainedBuilder();

  public abstract ServiceComponentBuilder serviceBuilder();

  /** The bound fragment context fix flags: none. */
  public abstract Set fragmentContextFixFlags();

  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    // Hilt's activity-retained component manager obtains its builder through this method.
    return activityRetainedBuilder();
  }

  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    // Hilt's service component manager obtains its builder through this method.
    return serviceBuilder();
  }

  @Override
  public Set<Boolean> flags() {
    // The raw set is returned as Set<Boolean> without checking its elements, so only Boolean
    // values may be put in it.
    return fragmentContextFixFlags();
  }
}
