/*
 * Feature switch whose isEnabled check always returns true.
 */
package app.compose;

public abstract class ComposeFeatures {
  public static boolean isEnabled() {
    return true;
  }
}
