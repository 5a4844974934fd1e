package dr.tradingmaestro.cash.models

/**
 * One feed article; loader marks the placeholder row, which is found by equality.
 */
data class RssArticle(
    var guid: String?,
    var title: String?,
    var author: String?,
    var link: String?,
    var pubDate: String?,
    var description: String?,
    var content: String?,
    var image: String?,
    var audio: String?,
    var video: String?,
    var sourceName: String?,
    var sourceUrl: String?,
    var loader: Boolean = false
)
