/*
 * Holds country name, dial code, ISO code and flag; each is nullable but starts as an empty
 * string.
 */
package dr.tradingmaestro.cash.models

data class ItemCountryInfo (
    var name: String? = "",
    var dialCode: String? = "",
    var isoCode: String? = "",
    var flag: String? = ""
)
