package app.compose;

import net.yslibrary.omnitweety.compose.TweetComposeActivity;

/** Injects the dependencies of a {@link TweetComposeActivity}. */
public interface ComposeActivityComponent {

  /**
   * Called from BaseComposeActivity.inject at most once per activity, guarded by its injected
   * flag.
   */
  void injectActivity(TweetComposeActivity activity);
}
