/*
 * Resolves a drawable resource from its name at runtime, returning null instead of throwing when
 * the name has no match or the context is unset.
 */
package dr.tradingmaestro.cash.binding

import android.content.Context
import android.graphics.drawable.Drawable

import dr.tradingmaestro.cash.application.Application

class getDrawableFromString {
    companion object {
        fun getImage(s: String?): Drawable? {
            val context: Context? = Application.contextApp
            var drawable: Drawable? = null
            try {
                // getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws; the
                // empty catch turns that into the null result.
                drawable = context!!.resources.getDrawable(context.resources.getIdentifier(s, "drawable", context.packageName))
            } catch (e: Exception) {

            }
            return drawable

        }
    }
}
