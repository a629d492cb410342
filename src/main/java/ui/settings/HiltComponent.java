package ui.settings;

import net.yslibrary.omnitweety.setting.SettingsFragment;

/** Injects the dependencies of a {@link SettingsFragment}. */
public interface HiltComponent {
  void injectFragment(SettingsFragment fragment);
}
