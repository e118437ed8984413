package adapters;

/**
 * Which control of a queue admin agent row was pressed: the row itself (open the subscribe
 * dialog), the call priority (change it) or the remove button.
 */
public enum ButtonStyle {
    QueueSubscribeRowItem,
    QueueDetailsRowChangePriorityButton,
    QueueTargetStatusButton
}
