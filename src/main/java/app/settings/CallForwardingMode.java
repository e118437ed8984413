/*
 * Enumerates three delegate call-forwarding modes plus an UNEXPECTED_VALUE constant.
 */
package app.settings;

public enum CallForwardingMode {
  SEND_TO_DELEGATE_AND_INFORMATION_TO_PRINCIPAL,
  SEND_TO_DELEGATE_AND_PRINCIPAL,
  SEND_TO_DELEGATE_ONLY,
  UNEXPECTED_VALUE
}
