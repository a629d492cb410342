/*
 * Keeps a second static tag set to ComposeViewModel's fully qualified class name.
 */
package app.compose;

public abstract class ComposeTagB {
  public static String tag = ComposeViewModel.class.getName();
}
