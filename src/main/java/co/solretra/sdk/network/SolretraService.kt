package co.solretra.sdk.network

import co.solretra.sdk.internal.model.DeviceStatus
import co.solretra.sdk.internal.model.DiagnosticInformation
import co.solretra.sdk.internal.model.Fingerprint
import co.solretra.sdk.internal.model.RemoteConfiguration
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.registerKotlinModule
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.OkHttpClient
import okio.ByteString.Companion.encodeUtf8
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The Solretra backend. Every request carries Basic credentials made from the API key.
 */
internal interface SolretraService {

    /**
     * Takes a full URL per call, so the configuration can come from another host than the base
     * URL.
     */
    @GET
    fun getConfiguration(@Url url: String): Single<RemoteConfiguration>

    @POST("fingerprints")
    fun postFingerprints(@Body fingerprints: List<Fingerprint>): Completable

    @POST("device-status")
    fun postDeviceStatus(@Body status: DeviceStatus): Completable

    @POST("device-errors")
    fun postDeviceErrors(@Body information: DiagnosticInformation): Completable

    class RetrofitServiceFactory(private val apiKey: String) {

        fun create(url: String): SolretraService {
            // Basic credentials use the API key as user name with an empty password. For example,
            // key "abc" becomes "abc:", which is sent as "YWJjOg==".
            val client = OkHttpClient.Builder()
                .addInterceptor(AuthInterceptor(this, "$apiKey:".encodeUtf8().base64()))
                .build()
            return Retrofit.Builder()
                .baseUrl(if (url.endsWith("/")) url else "$url/")
                .client(client)
                .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(SolretraService::class.java)
        }
    }

    companion object {
        /**
         * Null fields are left out of request bodies, and unknown reply fields are ignored.
         */
        private val objectMapper: ObjectMapper = ObjectMapper().registerKotlinModule()
            .setSerializationInclusion(JsonInclude.Include.NON_NULL)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)

        /**
         * Builds a new OkHttp client and Retrofit instance on every call.
         */
        fun factory(apiKey: String, url: String): SolretraService = RetrofitServiceFactory(apiKey).create(url)
    }
}
