/*
 * Fragment-scoped Hilt component contract that declares one inject method for each of three
 * fragments. It maps the interfaces Hilt and the fragments reach it through onto those abstract
 * methods, and the concrete component supplies their bodies. The overrides only forward, so
 * injectFragment and inject do the same work for a given fragment. ShareFragment has only inject
 * here.
 */
package di;

import app.compose.ComposeFragmentComponent;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

import net.yslibrary.omnitweety.compose.TweetComposeFragment;
import net.yslibrary.omnitweety.setting.SettingsFragment;

import ui.settings.HiltComponent;
import ui.settings.ShareFragment;

public abstract class FragmentComponentBase implements GeneratedComponent, FragmentComponent,
    DefaultViewModelFactories.FragmentEntryPoint, ComposeFragmentComponent, HiltComponent {

  public abstract DefaultViewModelFactories.InternalFactoryFactory getViewModelFactories();

  public abstract void inject(SettingsFragment settingsFragment);

  public abstract void inject(ShareFragment shareFragment);

  public abstract void inject(TweetComposeFragment tweetComposeFragment);

  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    return getViewModelFactories();
  }

  @Override
  public void injectFragment(TweetComposeFragment fragment) {
    inject(fragment);
  }

  @Override
  public void injectFragment(SettingsFragment fragment) {
    inject(fragment);
  }
}
