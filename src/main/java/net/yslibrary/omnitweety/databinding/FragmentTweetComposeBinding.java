/*
 * Inflates fragment_tweet_compose and looks up the prefix and suffix fields, send toggle, title
 * text and counter once, so that callers use fields instead of repeated lookups. inflate is the
 * only way to build one, since the constructor is private.
 */
package net.yslibrary.omnitweety.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import net.yslibrary.omnitweety.R;

/** View binding of fragment_tweet_compose.xml. */
public final class FragmentTweetComposeBinding {
  public final View root;
  public final TextInputEditText tweetPrefix;
  public final TextInputEditText tweetSuffix;
  public final CompoundButton sendToggle;
  public final TextView titleText;
  public final TextView counter;

  private FragmentTweetComposeBinding(View root) {
    this.root = root;
    // findViewById gives null for an id missing from the inflated views, and that null is stored
    // in the final field as is.
    this.tweetPrefix = root.findViewById(R.id.tweet_prefix);
    this.tweetSuffix = root.findViewById(R.id.tweet_suffix);
    this.sendToggle = root.findViewById(R.id.send_toggle);
    this.titleText = root.findViewById(R.id.title_text);
    this.counter = root.findViewById(R.id.counter);
  }

  public View getRoot() {
    return root;
  }

  /**
   * With attachToParent true, LayoutInflater returns parent rather than the inflated view, so root
   * and every lookup then start from parent.
   */
  public static FragmentTweetComposeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return new FragmentTweetComposeBinding(inflater.inflate(R.layout.fragment_tweet_compose, parent, attachToParent));
  }
}
