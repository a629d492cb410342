package app.overlay;

import app.compose.BaseComposeActivity;

import dagger.hilt.internal.UnsafeCasts;

import di.ActivityComponentBase;

import net.yslibrary.omnitweety.setting.SettingsActivity;

/**
 * Hilt base of SettingsActivity. The component manager, the saved-state holder and the view model
 * factory are those of BaseComposeActivity; only the injection differs.
 */
public abstract class BaseOverlayActivity extends BaseComposeActivity {

  /** Injects this activity once, through the generated component. */
  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((ActivityComponentBase) generatedComponent()).inject((SettingsActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
