/*
 * isEnabled answers true every time; it reads no state or input.
 */
package app.overlay;

public abstract class OverlayFeatures {
  public static boolean isEnabled() {
    return true;
  }
}
