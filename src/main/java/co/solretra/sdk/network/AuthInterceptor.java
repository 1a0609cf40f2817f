/*
 * OkHttp interceptor that rebuilds each outgoing request with an HTTP Basic Authorization header
 * built from the credentials given at construction, then passes it down the chain.
 */
package co.solretra.sdk.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthInterceptor implements Interceptor {
    public final SolretraService.RetrofitServiceFactory authSource;
    public final String credentials;

    public AuthInterceptor(SolretraService.RetrofitServiceFactory authSource, String credentials) {
        this.authSource = authSource;
        this.credentials = credentials;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        // header() replaces any existing Authorization header instead of adding a second one.
        // Method and body are copied unchanged, and the credentials string is appended exactly as
        // given.
        return chain.proceed(original.newBuilder().header("Authorization", "Basic " + this.credentials).method(original.method(), original.body()).build());
    }
}
