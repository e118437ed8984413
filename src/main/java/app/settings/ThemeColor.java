/*
 * Enumerates AUTO, nine light colors, MAX_COLOR and an UNEXPECTED_VALUE constant.
 */
package app.settings;

public enum ThemeColor {
  AUTO,
  LIGHT_BLUE,
  LIGHT_GREEN,
  LIGHT_ORANGE,
  LIGHT_GRAY,
  LIGHT_YELLOW,
  LIGHT_TEAL,
  LIGHT_PINK,
  LIGHT_BROWN,
  LIGHT_RED,
  MAX_COLOR,
  UNEXPECTED_VALUE
}
