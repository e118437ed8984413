package app.network;

import ne.c0_2;
import ne.t_2;

import ze.e_2;
import ze.g_2;

/**
 * Empty body for the locally built response returned when no access token is available.
 */
public final class EmptyResponseBody extends c0_2 {
    /**
     * Length 0 and no media type, for the local 418 response. TokenInterceptor never logs 418
     * responses.
     */
    @Override
    public long e() {
        return 0L;
    }

    @Override
    public t_2 f() {
        return null;
    }

    @Override
    public g_2 h() {
        return new e_2();
    }
}
