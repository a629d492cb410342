package app.fragment;

import android.content.Context;

import dagger.hilt.EntryPoints;
import dagger.hilt.internal.Preconditions;

import java.util.Set;

/** Utility for reading the value of fragment context fix flag. */
public abstract class FragmentContextFixFlag {

  /**
   * Returns true when no flag is bound, and the bound value when exactly one is. Binding more than
   * one fails the state check.
   */
  public static boolean shouldFixFragmentContext(Context context) {
    FlagProvider provider = EntryPoints.get(context, FlagProvider.class);
    Set<Boolean> flags = provider.flags();
    Preconditions.checkState(
        flags.size() <= 1,
        "Cannot bind the flag @DisableFragmentGetContextFix more than once.");
    return flags.isEmpty() ? true : flags.iterator().next();
  }

  /** Entry point exposing the bound fragment context fix flags. */
  public interface FlagProvider {
    Set<Boolean> flags();
  }
}
