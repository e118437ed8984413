package tokens;

import app.auth.AuthProvider;

import okhttp3.Request;

/**
 * Authenticates requests with an access token already obtained at sign-in, sent as a bearer
 * token.
 */
public final class AccessTokenProvider implements AuthProvider {
    public final String accessToken;
    public final int kind;

    public AccessTokenProvider(String accessToken, int kind) {
        this.accessToken = accessToken;
        this.kind = kind;
    }

    @Override
    public void authenticateRequest(Request.Builder request) {
        request.header("Authorization", "Bearer " + this.accessToken);
    }
}
