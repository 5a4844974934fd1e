/*
 * Wraps a list of ItemDef entries.
 */
package dr.tradingmaestro.cash.models

import java.util.ArrayList

/**
 * Each instance gets its own empty list by default.
 */
data class ItemDef_Array(
		var data : ArrayList<ItemDef> = arrayListOf<ItemDef>()
)
