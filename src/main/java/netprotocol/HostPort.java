/*
 * Immutable host and port pair, equal only to another instance of exactly HostPort with the same
 * host and port, hashing as 31 times the host hash plus the port. A port of -1 is left out of
 * toString: ("mq", -1) prints "mq", while ("mq", 5672) prints "mq:5672".
 */
package netprotocol;

import org.slf4j.LoggerFactory;

public class HostPort {

    static {
        LoggerFactory.getLogger(HostPort.class);
    }

    public HostPort(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public final String host;

    public final int port;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || HostPort.class != o.getClass()) return false;

        HostPort hp = (HostPort)o;
        return this.host.equals(hp.host) && this.port == hp.port;
    }

    @Override
    public int hashCode() {
        return 31 * this.host.hashCode() + this.port;
    }

    @Override
    public String toString() {
        return this.port == -1 ? this.host : this.host + ":" + this.port;
    }
}
