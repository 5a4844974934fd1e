package dr.tradingmaestro.cash.country_code

/**
 * Not a data class, so two instances with equal fields are still unequal, and toString shows no
 * fields.
 */
class CountryCode(val country:String = "",val iso2:String = "",val phone:String = "",val flag:String = "")
