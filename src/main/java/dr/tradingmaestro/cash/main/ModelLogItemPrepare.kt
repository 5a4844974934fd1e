/*
 * Converts LogItem to and from JSON text with Gson. Malformed text turns into a new default
 * LogItem rather than an error.
 */
package dr.tradingmaestro.cash.main

import com.google.gson.Gson
import dr.tradingmaestro.cash.models.LogItem

class ModelLogItemPrepare {

    companion object{

        fun toString(obj: LogItem): String{
            return Gson().toJson(obj)
        }

        fun stringToClass(str: String): LogItem{

            // The default is kept whenever fromJson throws, so callers always receive a LogItem
            // instance.
            var value = LogItem()

            try {
                value = Gson().fromJson(str, LogItem::class.java)
            }catch (e: Exception){}

            return value
        }

    }

}
