/*
 * Data binding adapter that shows the item's symbol as text only when no drawable exists for its
 * normalised name, so it acts as the counterpart of imgCurrBindingAdapter.
 */
package dr.tradingmaestro.cash.binding

import android.view.View
import android.widget.TextView

import androidx.databinding.BindingAdapter

import dr.tradingmaestro.cash.models.ItemDef

import java.util.Locale

object txtCurrBindingAdapter{
    @BindingAdapter("txtCurrBindingAdapter")
    @JvmStatic
    fun txtCurrBindingAdapter(view: TextView, item: ItemDef) {
        if(item.name != null && item.name != "null" && item.name.isNotEmpty()){
            // Matches imgCurrBindingAdapter's normalisation; if the two differ, the label could
            // hide while only the def icon shows, or appear over a real icon.
            val img = item.name.lowercase(Locale.getDefault()).replace(" ", "_").replace("-", "_").replace("0", "o").replace("/", "")
            val mDrawable = getDrawableFromString.getImage(img)

            if(mDrawable != null){
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
                view.text = item.symbol
            }
        } else {
            view.visibility = View.VISIBLE
            view.text = item.symbol
        }
    }
}
