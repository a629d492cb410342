/*
 * Feature switch for the share popup, with no stored state and no input.
 */
package net.yslibrary.omnitweety.share.popup;

public abstract class ShareFeatures {
  /**
   * Always returns true.
   */
  public static boolean isEnabled() {
    return true;
  }
}
