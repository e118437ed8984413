package netprotocol;

import java.io.IOException;

public interface FrameHandler {

    /**
     * Takes one frame's code, text, routing fields, options and raw body, and may throw
     * IOException.
     */
    void handle(int code, String text, String exchange, String routingKey, ProtocolOptions properties, byte[] body) throws IOException;
}
