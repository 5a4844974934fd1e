/*
 * Data binding adapter that sets a circular image view's background to an icon chosen from the
 * item's name, with the "def" drawable as the fallback.
 */
package dr.tradingmaestro.cash.binding

import androidx.databinding.BindingAdapter

import de.hdodenhof.circleimageview.CircleImageView

import dr.tradingmaestro.cash.application.Application
import dr.tradingmaestro.cash.main.LOGS
import dr.tradingmaestro.cash.models.ItemDef

import java.util.Locale

object imgCurrBindingAdapter{
    @BindingAdapter("imgCurrBindingAdapter")
    @JvmStatic
    fun imgCurrBindingAdapter(view: CircleImageView, item: ItemDef) {
        Application.appFunction
        view.setBackgroundDrawable(getDrawableFromString.getImage("def"))
        // The literal string "null" is rejected along with a real null or an empty name.
        if(item.name != null && item.name != "null" && item.name.isNotEmpty()){
            LOGS.showLog("NAME = " +  item.name)
            // Must stay identical to txtCurrBindingAdapter's normalisation. Example: "Gold-Spot
            // 0/Y" becomes "gold_spot_oy" (lowercase, spaces and hyphens to underscores, zero to
            // the letter o, slashes removed).
            var img = item.name.lowercase(Locale.getDefault()).replace(" ", "_").replace("-", "_").replace("0", "o").replace("/", "")

            val mDrawable = getDrawableFromString.getImage(img)
            if(mDrawable != null){
                view.setBackgroundDrawable(mDrawable)
            }
        }
    }
}
