/*
 * Fixed set of nine navigation destinations; the constants carry no data.
 */
package app.model;

public enum NavigationItem {
    HOME,
    DIALER,
    CONTACTS,
    RECENTS,
    VOICEMAILS,
    PROFILES,
    QUEUES,
    CONFERENCE,
    SETTINGS
}
