/*
 * The reply to sendRequest; a missing uuid key keeps the Kotlin default.
 */
package dr.tradingmaestro.cash.retrofit

data class RequestResult(val uuid:String = "")
