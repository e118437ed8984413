/*
 * Writer abstraction: write string values, then flush; both may throw IOException.
 */
package netprotocol;

import java.io.IOException;

public interface ChannelWriter {
    void write(String value) throws IOException;
    void flush() throws IOException;
}
