/*
 * Keeps a loading flag alongside a LinearLayoutManager. onScrolled sets the flag and calls the
 * listener, and the owner must call setLoaded once the new page has arrived, or no further call
 * happens.
 */
package dr.tradingmaestro.cash.scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Calls onLoadMore once when a downward scroll shows the last item, and not again until setLoaded.
 */
class RecyclerViewLoadMoreScroll(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    private var loading = false
    /**
     * Null until setOnLoadMoreListener is called; a trigger before then still sets loading, so
     * setLoaded is needed to re-arm it.
     */
    private var listener: OnLoadMoreListener? = null

    fun setOnLoadMoreListener(listener: OnLoadMoreListener) {
        this.listener = listener
    }

    fun setLoaded() {
        loading = false
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // dy <= 0 skips upward scrolls and the zero-offset call RecyclerView makes after layout,
        // so a freshly filled list does not fire without a downward scroll.
        if (dy <= 0 || loading) return
        // Example: with 20 items, a scroll that shows position 19 triggers. With no items,
        // itemCount - 1 is -1, which equals RecyclerView.NO_POSITION, so an empty list would also
        // match.
        if (layoutManager.findLastVisibleItemPosition() == layoutManager.itemCount - 1) {
            loading = true
            listener?.onLoadMore()
        }
    }
}
