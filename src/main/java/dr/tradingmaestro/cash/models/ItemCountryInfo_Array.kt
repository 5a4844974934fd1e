/*
 * Wraps a mutable list of ItemCountryInfo entries as data, starting as an empty list.
 */
package dr.tradingmaestro.cash.models

import java.util.ArrayList

data class ItemCountryInfo_Array  (
    var data: ArrayList<ItemCountryInfo> = arrayListOf()
)
