/*
 * Shared view-type codes that the list adapters return from getItemViewType.
 */
package dr.tradingmaestro.cash.adapters

object Constant {
    const val VIEW_TYPE_ITEM = 0
    const val VIEW_TYPE_LOADING = 1
}
