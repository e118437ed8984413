/*
 * Builder only keeps the AuthProvider it is given; LazyGraphClient holds such a Builder.
 */
package app.graph;

import app.auth.AuthProvider;

public class GraphClientConfig extends GraphClient {
    public static final class Builder {
        public final AuthProvider auth;
        public Builder(AuthProvider client) {
            this.auth = client;
        }
    }
}
