/*
 * Memberless handle type; DefaultLongHandle implements it by wrapping one immutable long.
 */
package netprotocol;

public interface Handle {

    class DefaultLongHandle implements Handle {
        public final long value;

        public DefaultLongHandle(long value) {
            this.value = value;
        }
    }
}
