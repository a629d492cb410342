package app.overlay;

public abstract class OverlayTag {
  /**
   * Key of OverlayViewModel in the view model maps: its class name.
   */
  public static String tag = OverlayViewModel.class.getName();
}
