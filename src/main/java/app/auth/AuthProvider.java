package app.auth;

import okhttp3.Request;

/**
 * Adds the credentials a Graph request needs before it is sent.
 */
public interface AuthProvider {
    void authenticateRequest(Request.Builder request);
}
