/*
 * Lets Hilt's view model factory read this component's view model maps. The abstract getters
 * return raw Maps, which the overrides hand back under Hilt's typed signatures without checking
 * their contents; the assisted map is whatever getEmptyViewModelMap returns.
 */
package di;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Map;

import javax.inject.Provider;

public abstract class ViewModelComponentBase implements GeneratedComponent, ViewModelComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint {

  public abstract Map getViewModelMap();

  public abstract Map getEmptyViewModelMap();

  @Override
  public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
    return getViewModelMap();
  }

  @Override
  public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
    return getEmptyViewModelMap();
  }
}
