/*
 * Builds and holds the app's single ApiService and the OkHttp client behind it. getApi creates the
 * service lazily under lock. reset cancels all calls and clears both, so the next getApi builds
 * fresh ones. Every request passes through TokenInterceptor, which attaches a bearer token and app
 * headers, or answers 418 locally when no token exists. A 401 challenge reaches
 * TokenAuthenticator, which refreshes the token through the same service and retries once,
 * otherwise logging the user out.
 */
package app.network;

import logging.Logger2;

import app.request.RefreshLoginRequest;

import app.response.UserInformation;

import app.sync.PreferencesHelper;

import app.ui.support.AppAnalytics;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;

import kotlin.text.StringsKt;


import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import okhttp3.Authenticator;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

public final class RestClient {
    /**
     * The static methods and nested classes reach addDefaultHeaders and create through this
     * instance.
     */
    public static final RestClient INSTANCE = new RestClient();
    /**
     * Created lazily by getApi and cleared by reset. Both run while holding lock.
     */
    public static ApiService api;
    /**
     * Holds the OkHttpClient built by the latest create call. reset reaches its dispatcher to
     * cancel calls.
     */
    public static OkHttpClient retrofit;
    public static Object lock = new Object();
    /**
     * When non-null, this is used instead of the token stored in UserInformation. reset clears it.
     */
    public static String accessToken = null;
    /**
     * Base URL of the REST API, ending in "/". When null, the string resource rest_base_url is used,
     * so a run or a test can point the client at another server (e.g. http://127.0.0.1:PORT/api/).
     */
    public static String baseUrl = null;

    /**
     * Adds the bearer token and the default headers to every request not marked Tokenless and logs failed
     * responses.
     */
    public static final class TokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            boolean needsToken;
            String accessToken;
            Request request = chain.request();
            String header = request.headers().get("Tokenless");
            Response response;
            // The token is skipped only when a Tokenless header is present and not blank. Without
            // the header, a token is required.
            if (header != null && !StringsKt.isBlank(header)) {
                needsToken = false;
            } else {
                needsToken = true;
            }
            if (needsToken) {
                accessToken = RestClient.accessToken;
                if (accessToken == null) {
                    // The stored token is read on every request, so a token saved by the
                    // authenticator is picked up without a reset.
                    UserInformation userInformation = PreferencesHelper.getUserInformation();
                    accessToken = userInformation.getAccessToken();
                }
                if (accessToken == null) {
                    // No token available: answer locally without calling the server.
                    Response.Builder builder = new Response.Builder();
                    // A 418 marks this locally built response. The logging below skips it, and
                    // because it is not a 401 the authenticator is never asked about it.
                    builder.code(418);
                    builder.message("NO AUTH => NO GO");
                    builder.body(new EmptyResponseBody());
                    builder.request(chain.request());
                    builder.protocol(Protocol.HTTP_1_1);
                    response = builder.build();
                } else {
                    Request.Builder requestBuilder = request.newBuilder();
                    // header() replaces any existing Authorization value rather than adding a
                    // second one.
                    requestBuilder.header("Authorization", "Bearer " + accessToken);
                    RestClient.INSTANCE.addDefaultHeaders(requestBuilder);
                    request = requestBuilder.build();
                    response = chain.proceed(request);
                }
            } else {
                Request.Builder requestBuilder2 = request.newBuilder();
                // The marker is stripped so it never reaches the server.
                requestBuilder2.removeHeader("Tokenless");
                RestClient.INSTANCE.addDefaultHeaders(requestBuilder2);
                request = requestBuilder2.build();
                response = chain.proceed(request);
            }
            String url = request.url().toString();
            String method = request.method();
            // Responses from the log endpoint are excluded, so their failures never produce
            // further log entries.
            if (response.code() != 418 && !StringsKt.contains(url, "api/v1/log", false)) {
                // time is the gap between the send and receive timestamps in milliseconds. For
                // example, sent at 1000 and received at 1250 gives time=250.
                String logMessage = "request httpStatus=" + response.code() + " url=" + url + " method=" + method + " time=" + (response.receivedResponseAtMillis() - response.sentRequestAtMillis()) + " message: " + response.message();
                ResponseBody body = response.body();
                if (body != null) {
                    logMessage = logMessage + " contentLength=" + body.contentLength();
                }
                // Statuses of 300 and above are logged, except a 404 on an avatar URL. A 404
                // elsewhere, or a 500 on an avatar URL, is still logged.
                if (response.code() > 299 && (response.code() != 404 || !StringsKt.contains(url, "avatar", false))) {
                    Logger2.log("RestClient", logMessage);
                }
                if (response.code() == 401 && StringsKt.contains(url, "/login/refresh", false)) {
                    Logger2.log("RestClient", "Invalid accessToken");
                }
            }
            return response;
        }
    }

    /**
     * Refreshes the access token once on an authentication challenge and retries the request; logs the user
     * out when that is not possible.
     */
    public static final class TokenAuthenticator implements Authenticator {
        @Override
        public Request authenticate(Route route, Response response) {
            String url = response.request().url().toString();
            // Login calls are skipped using case-insensitive matching, unless the URL also
            // contains /refresh. A failed login is never retried with a token.
            if (StringsKt.contains(url, "/login", true) && !StringsKt.contains(url, "/refresh", true)) {
                return null;
            }
            if (StringsKt.contains(url, "avatar", false)) {
                return null;
            }
            // The refresh endpoint is never retried, so a failing refresh cannot re-enter this
            // authenticator.
            if (StringsKt.contains(url, "/login/refresh", false)) {
                Log.e("RestClient", "Authenticator attempted to authenticate a RefreshToken API call");
                return null;
            }
            RestClient restClient = RestClient.INSTANCE;
            // Counts this response plus every earlier one in its chain. A 401 on a request that
            // was already a retry has one prior response, giving 2, so the user is logged out
            // instead of retrying again.
            int responseCount = 1;
            Response priorResponse = response;
            while (true) {
                priorResponse = priorResponse.priorResponse();
                if (priorResponse == null) {
                    break;
                }
                responseCount++;
            }
            if (responseCount >= 2) {
                AppAnalytics.trackEvent(4);
                App.instance.logout(true);
                return null;
            }
            // Throws NullPointerException when there is no account info, before any refresh is
            // attempted.
            Objects.requireNonNull(App.getAccountInfo());
            UserInformation userInformation = PreferencesHelper.getUserInformation();
            String refreshToken = userInformation.getRefreshToken();
            if (refreshToken == null) {
                AppAnalytics.trackEvent(5);
                App.instance.logout(true);
                return null;
            }
            try {
                // Runs the refresh synchronously on the thread that received the challenge. It
                // goes through the same service, so the interceptor adds the current headers to
                // it.
                retrofit2.Response<UserInformation> execute = RestClient.getApi().refreshLogin(new RefreshLoginRequest(refreshToken)).execute();
                UserInformation refreshed = execute.body();
                // Success needs a 2xx status and both tokens in the body. Only then is anything
                // saved.
                if (execute.isSuccessful() && refreshed != null && refreshed.getRefreshToken() != null && refreshed.getAccessToken() != null) {
                    PreferencesHelper.saveUserInformation(refreshed);
                    // A non-null static accessToken takes priority over the token just refreshed.
                    String token = RestClient.accessToken;
                    if (token == null) {
                        token = refreshed.getAccessToken();
                    }
                    if (token == null) {
                        return null;
                    }
                    Request request = response.request();
                    Request.Builder builder = request.newBuilder();
                    builder.header("Authorization", "Bearer " + token);
                    RestClient.INSTANCE.addDefaultHeaders(builder);
                    return builder.build();
                }
                // Only a 401 from the refresh call logs the user out. Other failures, such as a
                // 500, just give up on this request.
                if (execute.raw().code() == 401) {
                    AppAnalytics.trackEvent(6);
                    App.instance.logout(true);
                }
                return null;
            } catch (Exception e) {
                Logger2.log("RestClient", ("Token not refreshed! area=" + 7 + " throwable=") + e.getClass().getName() + " throwable.message=" + e.getMessage());
                Logger2.log("RestClient", "Invalid accessToken, logging out and clearing request queue");
                AppAnalytics.trackEvent(7);
                App.instance.logout(true);
                return null;
            }
        }
    }

    /**
     * Cancels all queued and running calls and drops the client and the service.
     */
    public static final void reset() {
        // Holding lock keeps getApi from building a new service while the old one is being torn
        // down.
        synchronized (lock) {
            accessToken = null;
            OkHttpClient client = retrofit;
            if (client != null) {
                Dispatcher dispatcher = client.dispatcher();
                if (dispatcher != null) {
                    synchronized (dispatcher) {
                        dispatcher.cancelAll();
                    }
                }
            }
            // With both cleared, the next getApi call builds a new client and service.
            retrofit = null;
            api = null;
        }
    }

    public static final ApiService getApi() {
        synchronized (lock) {
            if (api == null) {
                Object create = INSTANCE.create(ApiService.class);
                api = (ApiService) create;
            }
            ApiService apiService = api;
            return apiService;
        }
    }

    public final Request.Builder addDefaultHeaders(Request.Builder builder) {
        builder.header("X-appver-code", "711");
        builder.header("X-appver", "4.11.0");
        builder.header("X-platform", "Android");
        return builder;
    }

    /**
     * Wires the interceptor, authenticator and single-slot dispatcher into a new client, resolves
     * and checks the base URL, then creates the Retrofit proxy for cls.
     */
    public final <TService> TService create(Class<TService> cls) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TokenInterceptor tokenInterceptor = new TokenInterceptor();
        builder.addInterceptor(tokenInterceptor);
        builder.authenticator(new TokenAuthenticator());
        // Requests are executed one at a time.
        Dispatcher dispatcher = new Dispatcher();
        synchronized (dispatcher) {
            dispatcher.setMaxRequests(1);
        }
        builder.dispatcher(dispatcher);
        // Also stores the client in the static field, so reset can cancel this client's calls.
        OkHttpClient newClient = retrofit = builder.build();
        String base = baseUrl;
        if (base == null) {
            // The base URL is chosen in order: baseUrl if set, then the string resource, then a
            // fixed default when no App instance exists yet.
            base = App.instance != null ? App.instance.getString(R.string.rest_base_url) : "https://app-api-endpoint.service.example/api/";
        }
        HttpUrl parsedUrl = HttpUrl.get(base);
        List<String> pathSegments = parsedUrl.pathSegments();
        // A URL ending in "/" has an empty last path segment. For example, .../api/ gives
        // ["api",""] and passes, while .../api gives ["api"] and throws.
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + parsedUrl);
        }
        Gson gson = new Gson();
        // The platform's default callback executor: callbacks of enqueued calls run on the main thread.
        Handler mainThread = new Handler(Looper.getMainLooper());
        Retrofit retrofit2 = new Retrofit.Builder().client(newClient).baseUrl(parsedUrl).addConverterFactory(GsonConverterFactory.create(gson)).callbackExecutor(mainThread::post).build();
        // The service must be an interface, and neither it nor any interface it extends may
        // declare type parameters.
        if (!cls.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        ArrayDeque arrayDeque = new ArrayDeque(1);
        arrayDeque.add(cls);
        // Walks the interface hierarchy breadth-first, queuing each candidate's super-interfaces
        // after checking it.
        while (!arrayDeque.isEmpty()) {
            Class<?> candidate = (Class) arrayDeque.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
                StringBuilder sb = new StringBuilder();
                sb.append("Type parameters are unsupported on ");
                sb.append(candidate.getName());
                if (candidate != cls) {
                    sb.append(" which is an interface of ");
                    sb.append(cls.getName());
                }
                throw new IllegalArgumentException(sb.toString());
            }
            Collections.addAll(arrayDeque, candidate.getInterfaces());
        }
        // Returns a dynamic proxy whose methods build calls that run on newClient.
        Object newProxyInstance = retrofit2.create(cls);
        return (TService) newProxyInstance;
    }
}
