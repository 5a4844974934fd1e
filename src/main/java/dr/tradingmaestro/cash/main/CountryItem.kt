/*
 * Converts ItemCountryInfo to and from JSON text with Gson, so it can be kept as a string.
 */
package dr.tradingmaestro.cash.main

import com.google.gson.Gson
import dr.tradingmaestro.cash.models.ItemCountryInfo

class CountryItem {


    companion object{

        fun toString(obj: ItemCountryInfo): String{
            return Gson().toJson(obj)
        }

        fun stringToClass(str: String): ItemCountryInfo{

            // The default is returned when parsing throws, so malformed text yields a fresh
            // ItemCountryInfo instead of an exception.
            var value = ItemCountryInfo()

            try {
                value = Gson().fromJson(str, ItemCountryInfo::class.java)
            }catch (e: Exception){}

            return value
        }

    }


}
