/*
 * Holds a category's id, name and act flag, defaulting to zero, empty and false.
 */
package dr.tradingmaestro.cash.models

data class ItemCategory(
    var id: Int = 0,
    var name: String = "",
    var act: Boolean = false
)
