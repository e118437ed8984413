package app.network;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * Empty body for the locally built response returned when no access token is available.
 */
public final class EmptyResponseBody extends ResponseBody {
    /**
     * Length 0 and no media type, for the local 418 response. TokenInterceptor never logs 418
     * responses.
     */
    @Override
    public long contentLength() {
        return 0L;
    }

    @Override
    public MediaType contentType() {
        return null;
    }

    @Override
    public BufferedSource source() {
        return new Buffer();
    }
}
