/*
 * Abstract Hilt activity component. A subclass supplies the view-model factories, the four
 * activity inject methods and the fragment component builder. The concrete methods map the names
 * that Hilt's entry points and ComposeActivityComponent call onto those abstract ones, and flags()
 * reports no fragment context fix flag.
 */
package di;

import app.compose.ComposeActivityComponent;
import app.fragment.FragmentContextFixFlag;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Collections;
import java.util.Set;

import net.yslibrary.omnitweety.compose.TweetComposeActivity;
import net.yslibrary.omnitweety.setting.SettingsActivity;
import net.yslibrary.omnitweety.share.listener.ShareIntentListenerActivity;
import net.yslibrary.omnitweety.share.listener.ViewIntentListenerActivity;

public abstract class ActivityComponentBase implements GeneratedComponent, ActivityComponent,
    DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    FragmentContextFixFlag.FlagProvider, ComposeActivityComponent {

  public abstract DefaultViewModelFactories.InternalFactoryFactory getViewModelFactories();

  public abstract void inject(SettingsActivity settingsActivity);

  public abstract void inject(ShareIntentListenerActivity shareIntentListenerActivity);

  public abstract void inject(TweetComposeActivity tweetComposeActivity);

  public abstract void inject(ViewIntentListenerActivity viewIntentListenerActivity);

  @Override
  public abstract FragmentComponentBuilder fragmentComponentBuilder();

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Hilt's default view-model factory lookup reaches the subclass's factories through this
    // method.
    return getViewModelFactories();
  }

  @Override
  public void injectActivity(TweetComposeActivity activity) {
    // Resolves to the inject(TweetComposeActivity) overload, since the parameter has that type.
    inject(activity);
  }

  /** No fragment context fix flag is bound, as in the app component's empty set. */
  @Override
  public Set<Boolean> flags() {
    // The empty set is immutable, so callers cannot add flags to it.
    return Collections.emptySet();
  }
}
