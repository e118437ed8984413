/*
 * ProtocolBase adding three int accessors: primary, secondary and tertiary values.
 */
package netprotocol;

public interface ProtocolCommand extends ProtocolBase {
    int getPrimaryValue();

    int getSecondaryValue();

    int getTertiaryValue();
}
