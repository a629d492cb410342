/*
 * Abstract activity-retained component whose subclass supplies an activity component builder and
 * the retained lifecycle. The two overrides expose them under the names that Hilt's activity
 * component manager entry point and retained lifecycle entry point declare, returning each
 * abstract method's result unchanged.
 */
package di;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ActivityRetainedComponentBase implements GeneratedComponent, ActivityRetainedComponent,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

  public abstract ActivityComponentBuilder activityBuilder();

  public abstract ActivityRetainedLifecycle lifecycle();

  @Override
  public ActivityComponentBuilder activityComponentBuilder() {
    return activityBuilder();
  }

  @Override
  public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    return lifecycle();
  }
}
