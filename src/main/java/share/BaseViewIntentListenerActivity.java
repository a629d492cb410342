package share;

import dagger.hilt.internal.UnsafeCasts;

import di.ActivityComponentBase;

import net.yslibrary.omnitweety.share.listener.ViewIntentListenerActivity;

/** Hilt base of the link entry point; all but the injection is the share entry point's. */
public abstract class BaseViewIntentListenerActivity extends BaseShareIntentListenerActivity {

  @Override
  public void inject(ActivityComponentBase component) {
    component.inject((ViewIntentListenerActivity) UnsafeCasts.unsafeCast(this));
  }
}
