package app.network;

import app.logging.Logger2;

import app.request.RefreshLoginRequest;

import app.response.UserInformation;

import app.sync.PreferencesHelper;

import app.ui.support.AppAnalytics;

import android.util.Log;

import androidx.appcompat.widget.x0_2;

import com.google.gson.Gson;

import dk.valdatro.myfone.utils.App;

import ee.i_2;
import ee.m_2;

import ef.g_2;
import ef.q_2;
import ef.u_2;
import ef.y_2;
import ef.z_2;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

import ne.b0_2;
import ne.c0_2;
import ne.e0_2;
import ne.l_2;
import ne.r_2;
import ne.s_2;
import ne.v_2;
import ne.w_2;
import ne.x_2;

import re.e_2;

import se.f_2;

/**
 * Single shared client. The service is built lazily by getApi and discarded by reset.
 */
public final class RestClient {
    public static final RestClient INSTANCE = new RestClient();
    public static ApiService api;
    public static v_2 retrofit;
    public static Object lock = new Object();
    /**
     * Checked before the stored user information when adding the bearer token. reset clears it.
     */
    public static String accessToken = null;

    /**
     * Adds the bearer token and the default headers to every request not marked Tokenless and logs failed
     * responses.
     */
    public static final class TokenInterceptor implements s_2 {
        @Override
        public b0_2 a(s_2.a_2 chain) throws IOException {
            boolean needsToken;
            String accessToken;
            f_2 interceptor = (f_2) chain;
            x_2 request = interceptor.f;
            String header = request.d.get("Tokenless");
            b0_2 response;
            // The token is skipped only when a Tokenless header is present and i_2.M is false for
            // its value. Without the header, a token is required.
            if (header != null && !i_2.M(header)) {
                needsToken = false;
            } else {
                needsToken = true;
            }
            if (needsToken) {
                accessToken = RestClient.accessToken;
                if (accessToken == null) {
                    UserInformation userInformation = PreferencesHelper.getUserInformation();
                    accessToken = userInformation.getAccessToken();
                }
                if (accessToken == null) {
                    // No token available: answer locally without calling the server.
                    RestClient restClient = RestClient.INSTANCE;
                    b0_2.a_2 builder = new b0_2.a_2();
                    // Answers 418 locally without reaching the server. The logging below skips
                    // every 418, so these short-circuits leave no log line.
                    builder.c = 418;
                    builder.e("NO AUTH => NO GO");
                    builder.g = new EmptyResponseBody();
                    // Attaches the original request so the response refers to the call that was
                    // refused.
                    builder.g(interceptor.f);
                    builder.f(w_2.HTTP_1_1);
                    b0_2 build = builder.a();
                    response = build;
                } else {
                    x_2.a_2 requestBuilder = new x_2.a_2(request);
                    requestBuilder.b("Authorization", "Bearer " + accessToken);
                    RestClient.INSTANCE.addDefaultHeaders(requestBuilder);
                    x_2 build2 = requestBuilder.a();
                    request = build2;
                    response = interceptor.b(request);
                }
            } else {
                x_2.a_2 requestBuilder2 = new x_2.a_2(request);
                // Removes the marker header so it is never sent to the server.
                requestBuilder2.c.d("Tokenless");
                RestClient.INSTANCE.addDefaultHeaders(requestBuilder2);
                x_2 build3 = requestBuilder2.a();
                request = build3;
                response = interceptor.b(request);
            }
            r_2 url = request.b;
            String j = url.j;
            String method = request.c;
            // Skips 418 responses and the log endpoint itself.
            if (response.n != 418 && !i_2.K(j, "api/v1/log", false, 2)) {
                String logMessage = "request httpStatus=" + response.n + " url=" + j + " method=" + method + " time=" + (response.H - response.G) + " message: " + response.k;
                c0_2 body = response.x;
                if (body != null) {
                    logMessage = logMessage + " contentLength=" + body.e();
                }
                // Only statuses of 300 and above are logged, except 404 on avatar URLs. For
                // example, 404 on an avatar is silent, but 404 elsewhere and 302 are logged.
                if (response.n > 299 && (response.n != 404 || !i_2.K(j, "avatar", false, 2))) {
                    Logger2.log("RestClient", logMessage);
                }
                if (response.n == 401 && i_2.K(j, "/login/refresh", false, 2)) {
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
    public static final class TokenAuthenticator implements ne.b_2 {
        @Override
        public x_2 b(e0_2 route, b0_2 response) {
            // Login, avatar and refresh URLs get null, so no retry is made.
            String url = response.d.b.j;
            if (m_2.U(url, "/login", true) && !m_2.U(url, "/refresh", true)) {
                return null;
            }
            if (m_2.W(url, "avatar", false, 2)) {
                return null;
            }
            if (m_2.W(url, "/login/refresh", false, 2)) {
                Log.e("RestClient", "Authenticator attempted to authenticate a RefreshToken API call");
                return null;
            }
            RestClient restClient = RestClient.INSTANCE;
            // Count is 1 plus the length of the F chain. At 2 or more the user is logged out
            // instead of refreshing again.
            int responseCount = 1;
            b0_2 priorResponse = response;
            while (true) {
                priorResponse = priorResponse.F;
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
            // Throws NullPointerException when there is no account info, before any refresh call.
            Objects.requireNonNull(App.getAccountInfo());
            UserInformation userInformation = PreferencesHelper.getUserInformation();
            String refreshToken = userInformation.getRefreshToken();
            if (refreshToken == null) {
                AppAnalytics.trackEvent(5);
                App.instance.logout(true);
                return null;
            }
            try {
                // Runs synchronously on the current thread through the same client, so it passes
                // TokenInterceptor. The refresh-URL check above keeps it from re-entering this
                // authenticator.
                ef.x_2 execute = RestClient.getApi().refreshLogin(new RefreshLoginRequest(refreshToken)).execute();
                UserInformation userInformation2 = (UserInformation) execute.b;
                // Saves only when the call succeeded and returned both tokens. Otherwise nothing
                // is stored.
                if (execute.a() && userInformation2 != null && userInformation2.getRefreshToken() != null && userInformation2.getAccessToken() != null) {
                    PreferencesHelper.saveUserInformation(userInformation2);
                    String token = RestClient.accessToken;
                    if (token == null) {
                        token = userInformation2.getAccessToken();
                    }
                    if (token == null) {
                        r_2 url2 = response.d.b;
                        return null;
                    }
                    x_2 request = response.d;
                    r_2 url3 = request.b;
                    x_2.a_2 builder = new x_2.a_2(request);
                    builder.b("Authorization", "Bearer " + token);
                    RestClient.INSTANCE.addDefaultHeaders(builder);
                    return builder.a();
                }
                // Only a 401 from refresh logs out. Other failures return null and keep the user
                // signed in.
                if (execute.a.n == 401) {
                    AppAnalytics.trackEvent(6);
                    App.instance.logout(true);
                }
                return null;
            } catch (Exception e) {
                Logger2.log("RestClient", x0_2.d("Token not refreshed! area=", 7, " throwable=") + e.getClass().getName() + " throwable.message=" + e.getMessage());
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
        // Cancels calls in all three dispatcher collections while holding the dispatcher lock,
        // then drops client and service. The next getApi builds both anew.
        accessToken = null;
        v_2 client = retrofit;
        if (client != null) {
            l_2 dispatcher = client.d;
            if (dispatcher != null) {
                synchronized (dispatcher) {
                    for (e_2.a_2 call : dispatcher.c) {
                        call.this$0.cancel();
                    }
                    for (e_2.a_2 call : dispatcher.d) {
                        call.this$0.cancel();
                    }
                    for (e_2 call : dispatcher.e) {
                        call.cancel();
                    }
                }
            }
        }
        retrofit = null;
        api = null;
    }

    /**
     * Builds the service at most once per reset, under lock.
     */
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

    public final x_2.a_2 addDefaultHeaders(x_2.a_2 builder) {
        // Sent with every request, tokenless or not, and also on requests retried by the
        // authenticator.
        builder.b("X-appver-code", "711");
        builder.b("X-appver", "4.11.0");
        builder.b("X-platform", "Android");
        return builder;
    }

    public final <TService> TService create(Class<TService> cls) {
        v_2.a_2 builder = new v_2.a_2();
        TokenInterceptor tokenInterceptor = new TokenInterceptor();
        builder.c.add(tokenInterceptor);
        builder.g = new TokenAuthenticator();
        // Requests are executed one at a time.
        l_2 dispatcher = new l_2();
        synchronized (dispatcher) {
            dispatcher.a = 1;
        }
        dispatcher.c();
        builder.a = dispatcher;
        // Kept in retrofit so reset can reach this client's dispatcher and cancel its calls.
        v_2 newClient = retrofit = new v_2(builder);
        u_2 platform = u_2.c;
        ArrayList converterFactories = new ArrayList();
        ArrayList adapterFactories = new ArrayList();
        r_2.a_2 urlBuilder = new r_2.a_2();
        urlBuilder.e(null, "https://app-api-endpoint.service.example/api/");
        r_2 parsedUrl = urlBuilder.b();
        List<String> pathSegments = parsedUrl.g;
        // The base URL must end in "/". A trailing slash leaves an empty last path segment, which
        // relative paths are appended after.
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + parsedUrl);
        }
        Gson gson = new Gson();
        converterFactories.add(new ff.a_2(gson));
        Executor defaultCallbackExecutor = platform.a();
        ArrayList callAdapterFactories = new ArrayList(adapterFactories);
        g_2 defaultCallAdapterFactory = new g_2(defaultCallbackExecutor);
        callAdapterFactories.addAll(platform.a ? Arrays.asList(new ef.c_2.a_2[] { ef.e_2.a, defaultCallAdapterFactory }) : Collections.singletonList(defaultCallAdapterFactory));
        ArrayList converterFactories2 = new ArrayList(converterFactories.size() + 1 + (platform.a ? 1 : 0));
        converterFactories2.add(new ef.a_2());
        converterFactories2.addAll(converterFactories);
        converterFactories2.addAll(platform.a ? Collections.singletonList(q_2.a) : Collections.emptyList());
        z_2 retrofit2 = new z_2(newClient, parsedUrl, Collections.unmodifiableList(converterFactories2), Collections.unmodifiableList(callAdapterFactories), defaultCallbackExecutor, false);
        // Walks the interface and all its superinterfaces breadth-first and rejects any that
        // declares type parameters.
        if (!cls.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        ArrayDeque arrayDeque = new ArrayDeque(1);
        arrayDeque.add(cls);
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
        if (retrofit2.f) {
            u_2 uVar = u_2.c;
            for (Method method : cls.getDeclaredMethods()) {
                if (!(uVar.a && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit2.b(method);
                }
            }
        }
        // Every ApiService call goes through y_2 bound to retrofit2.
        Object newProxyInstance = Proxy.newProxyInstance(cls.getClassLoader(), new Class[] { cls }, new y_2(retrofit2, cls));
        return (TService) newProxyInstance;
    }
}
