/*
 * Enumerates four platform types, including UNKNOWN, plus an UNEXPECTED_VALUE constant.
 */
package app.settings;

public enum PlatformType {
  UNKNOWN,
  SKYPE_FOR_BUSINESS,
  SKYPE_FOR_CONSUMER,
  TEAMS_FOR_BUSINESS,
  UNEXPECTED_VALUE
}
