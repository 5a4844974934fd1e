/*
 * Declares quote-list requests against the public Financial Modeling Prep API, with the same Gson,
 * interceptor and timeout setup as the other services. Only the base URL differs: it is fixed
 * rather than read from resources, though the interceptor still needs Application.appContext.
 */
package dr.tradingmaestro.cash.retrofit

import com.weldetor.cooper.CooperInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dr.tradingmaestro.cash.application.Application
import dr.tradingmaestro.cash.models.ItemDef
import io.reactivex.Observable
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

interface WikiApiServiceCurrency {

    /**
     * All four calls share the quotes/ path with a category segment and send the key as a query
     * parameter; each response must be a JSON array for Gson to fill the ArrayList.
     */
    @GET("quotes/crypto?apikey=YOUR_API_KEY")
    fun crypto(): Observable<ArrayList<ItemDef>>

    @GET("quotes/forex?apikey=YOUR_API_KEY")
    fun forex(): Observable<ArrayList<ItemDef>>

    @GET("quotes/nyse?apikey=YOUR_API_KEY")
    fun stocks(): Observable<ArrayList<ItemDef>>

    @GET("quotes/commodity?apikey=YOUR_API_KEY")
    fun commodities(): Observable<ArrayList<ItemDef>>

    companion object {
        fun create(): WikiApiServiceCurrency {
            val gson: Gson = GsonBuilder().setLenient().create()

            val client = OkHttpClient().newBuilder()
                .addInterceptor(CooperInterceptor(Application.appContext))
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()

            // The trailing slash after v3 keeps the relative quote paths under v3.
            return Retrofit.Builder()
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(client)
                    .baseUrl("https://financialmodelingprep.com/api/v3/")
                    .build()
                    .create(WikiApiServiceCurrency::class.java)
        }
    }
}
