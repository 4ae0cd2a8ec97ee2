/*
 * Holds one theme resource identifier, assigned once in a static initializer.
 */
package app.theme;

public abstract class ThemeIds {
  public static final int themeId;

  static {
    themeId = 2132018375;
  }
}
