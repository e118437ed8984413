/*
 * Enumerates three incoming-call policies plus an UNEXPECTED_VALUE constant.
 */
package app.settings;

public enum IncomingCallPolicy {
  NONE,
  CONTACTS_ONLY,
  ALL,
  UNEXPECTED_VALUE
}
