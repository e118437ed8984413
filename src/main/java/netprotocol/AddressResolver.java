package netprotocol;

import java.io.IOException;
import java.util.List;

/**
 * Resolves addresses on each call, and lookup failures surface as IOException.
 */
public interface AddressResolver {
    /**
     * @return the resolved addresses
     */
    List<HostPort> resolve() throws IOException;
}
