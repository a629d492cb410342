package net.yslibrary.omnitweety.share.popup;

public abstract class ShareTag {
  /**
   * Key of SharePopupViewModel in the view model maps: its class name.
   */
  public static String tag = SharePopupViewModel.class.getName();
}
