@file:JvmName("WikiApiServiceKt")

package dr.tradingmaestro.cash.retrofit

/**
 * Lazily created Retrofit service instances.
*/

val WikiApiServiceCur: WikiApiServiceCurrency by lazy {
    // Built on first use; Application.appContext must be set by then.
    WikiApiServiceCurrency.create()
}

val wikiApiServeBot: WikiApiService by lazy {
    WikiApiService.create()
}

val wikiApiServeApi: WikiApiServiceAPI by lazy {
    WikiApiServiceAPI.create()
}
