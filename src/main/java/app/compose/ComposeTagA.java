/*
 * Exposes ComposeViewModel's fully qualified class name as a static tag string.
 */
package app.compose;

public abstract class ComposeTagA {
  public static String tag = ComposeViewModel.class.getName();
}
