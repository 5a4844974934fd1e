/*
 * Callback that RecyclerViewLoadMoreScroll invokes when a downward scroll brings the last item
 * into view.
 */
package dr.tradingmaestro.cash.scroll

interface OnLoadMoreListener {
    fun onLoadMore()
}
