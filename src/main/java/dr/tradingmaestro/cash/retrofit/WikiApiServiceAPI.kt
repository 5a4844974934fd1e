/*
 * Declares authenticated POST calls to the api subdomain of the resource-configured server, under
 * /v1/. create() matches WikiApiService.create() except for the base URL. Callers pass the full
 * Authorization value, and each Observable sends its request only when subscribed.
 */
package dr.tradingmaestro.cash.retrofit

import com.weldetor.cooper.CooperInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dr.tradingmaestro.cash.R
import dr.tradingmaestro.cash.application.Application
import dr.tradingmaestro.cash.models.LogItem
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface WikiApiServiceAPI {

    @POST("appsflyer/postback")
    fun param(@Header("Authorization") token: String, @Body data: PARAMETERS ): Observable<ResId>

    @POST("app/order")
    fun sendRequest(@Header("Authorization") token: String, @Body data: PARAMETERS_REQUEST ): Observable<RequestResult>

    /**
     * Authenticates through the query string rather than a header, so no token argument is taken.
     */
    @POST("event?access_token=YOUR_ACCESS_TOKEN")
    fun sendLog(@Body data: LogItem ): Observable<ResId>

    companion object {

        fun create(): WikiApiServiceAPI {
            val gson: Gson = GsonBuilder().setLenient().create()

            val client = OkHttpClient().newBuilder()
                .addInterceptor(CooperInterceptor(Application.appContext))
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()

            // Retrofit rejects a base URL whose path lacks a trailing slash.
            return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .baseUrl("https://api."+Application.appContext.getString(R.string.server)+"/v1/")
                .build()
                .create(WikiApiServiceAPI::class.java)
        }
    }
}
