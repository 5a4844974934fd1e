/*
 * The id reply from param and sendLog; a missing id stays zero.
 */
package dr.tradingmaestro.cash.retrofit

data class ResId(
    var id: Int = 0
)
