/*
 * Callbacks that receive a ProtocolFrame at a command's start and end.
 */
package netprotocol;

public interface CommandListener {

    void onCommandEnd(ProtocolFrame closeFrame);

    void onCommandStart(ProtocolFrame closeFrame);
}
