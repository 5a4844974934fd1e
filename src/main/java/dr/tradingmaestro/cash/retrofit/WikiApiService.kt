/*
 * Builds the Retrofit client for the server host named in resources and keeps one lazily created
 * instance of each of the three services. Application.appContext must be ready before the first
 * access.
 */
package dr.tradingmaestro.cash.retrofit

import com.weldetor.cooper.CooperInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dr.tradingmaestro.cash.R
import dr.tradingmaestro.cash.application.Application
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

interface WikiApiService {
    @GET("Xjwd93")
    fun test(): Observable<String>

    companion object {

        fun create(): WikiApiService {
            // Lenient Gson lets test() read a bare unquoted word as its String.
            val gson: Gson = GsonBuilder().setLenient().create()

            val client = OkHttpClient().newBuilder()
                .addInterceptor(CooperInterceptor(Application.appContext))
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()

            return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .baseUrl("https://"+Application.appContext.getString(R.string.server)+"/")
                .build()
                .create(WikiApiService::class.java)
        }
    }
}

/**
 * Lazily created Retrofit service instances.
*/

val WikiApiServiceCur: WikiApiServiceCurrency by lazy {
    // Each create() builds its own OkHttpClient, so the services share no connection pool.
    WikiApiServiceCurrency.create()
}

val wikiApiServeBot: WikiApiService by lazy {
    WikiApiService.create()
}

val wikiApiServeApi: WikiApiServiceAPI by lazy {
    WikiApiServiceAPI.create()
}
