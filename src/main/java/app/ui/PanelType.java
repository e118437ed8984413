package app.ui;

/**
 * The two panels of the home tab.
 */
public enum PanelType {
    HOME,
    NOTES
}
