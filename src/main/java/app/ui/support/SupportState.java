package app.ui.support;

/**
 * State a SettingsCache can be made to hold. It carries no data of its own: the cache only keeps
 * the reference.
 */
public final class SupportState {
}
