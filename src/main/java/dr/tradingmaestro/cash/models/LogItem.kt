package dr.tradingmaestro.cash.models

/**
 * One log event; every field has a default, so Gson and LogItem() can build it empty.
 */
data class LogItem(
    var packageName: String? = "",
    var model: String? = "",
    var UID: String? = "",
    var uniqueID: String? = "",
    var log: String? = "",
    var androidID: String? = ""
)
