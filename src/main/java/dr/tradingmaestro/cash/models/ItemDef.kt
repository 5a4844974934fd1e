/*
 * Holds one market quote; every property is mutable with a default, so a no-argument instance can
 * be filled in field by field.
 */
package dr.tradingmaestro.cash.models

/**
 * Nullable properties default to zero or an empty string, not null, so null appears only when
 * assigned; equality covers every property, loader included.
 */
data class ItemDef(
		var symbol : String = "",
		var name : String = "",
		var price : Double = 0.0,
		var changesPercentage : Double = 0.0,
		var change : Double = 0.0,
		var dayLow : Double? = 0.0,
		var dayHigh : Double? = 0.0,
		var yearHigh : Double? = 0.0,
		var yearLow : Double? = 0.0,
		var marketCap : Double? = 0.0,
		var priceAvg50 : Double? = 0.0,
		var priceAvg200 : Double? = 0.0,
		var volume : Long = 0,
		var avgVolume : Long = 0,
		var exchange : String = "",
		var open : Double = 0.0,
		var previousClose : Double = 0.0,
		var eps : String? = "",
		var pe : String? = "",
		var earningsAnnouncement : String? = "",
		var sharesOutstanding : Long? = 0,
		var timestamp : Long = 0,
		var img : String? = "",
		var loader : Boolean = false,
		var type : String = ""
)
