/*
 * Reports whether a string is a URL that Android's URLUtil recognises, such as an http or https
 * link.
 */
package dr.tradingmaestro.cash.main

import android.webkit.URLUtil

class LINKS {

    companion object{

        fun isCorrectLink(link: String): Boolean{

            if (URLUtil.isValidUrl(link)) return true

            return false

        }

    }
}
