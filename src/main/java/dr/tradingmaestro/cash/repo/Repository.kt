/*
 * Wraps two services: WikiApiServiceCur for the four quote lists, and wikiApiServeApi for the
 * parameter and order posts. Each post is sent with a token read from string resources at call
 * time.
 */
package dr.tradingmaestro.cash.repo

import dr.tradingmaestro.cash.R
import dr.tradingmaestro.cash.application.Application
import dr.tradingmaestro.cash.retrofit.PARAMETERS
import dr.tradingmaestro.cash.retrofit.PARAMETERS_REQUEST
import dr.tradingmaestro.cash.retrofit.WikiApiServiceCur
import dr.tradingmaestro.cash.retrofit.wikiApiServeApi

/**
 * Single entry point to the quote lists and the app's backend.
 */
class Repository {

    fun crypto() = WikiApiServiceCur.crypto()

    fun forex() = WikiApiServiceCur.forex()

    fun stocks() = WikiApiServiceCur.stocks()

    fun commodities() = WikiApiServiceCur.commodities()

    /**
     * Both posts take the token as their first argument, fetched afresh on every call.
     */
    fun param(data: PARAMETERS) = wikiApiServeApi.param(token(), data)

    fun sendRequest(data: PARAMETERS_REQUEST) = wikiApiServeApi.sendRequest(token(), data)

    /**
     * Reads the token through Application.appContext on each call, so it relies on that context
     * being available before param or sendRequest runs.
     */
    private fun token() = Application.appContext.getString(R.string.api_token)
}
