package app.compose;

import net.yslibrary.omnitweety.compose.TweetComposeFragment;

/** Injects the dependencies of a {@link TweetComposeFragment}. */
public interface ComposeFragmentComponent {

  /**
   * Called from BaseComposeFragment.inject at most once per fragment, guarded by its injected
   * flag.
   */
  void injectFragment(TweetComposeFragment fragment);
}
