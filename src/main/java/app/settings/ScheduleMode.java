/*
 * Enumerates three schedule modes plus an UNEXPECTED_VALUE constant.
 */
package app.settings;

public enum ScheduleMode {
  DISABLED,
  ALWAYS_ENABLED,
  SCHEDULED,
  UNEXPECTED_VALUE
}
