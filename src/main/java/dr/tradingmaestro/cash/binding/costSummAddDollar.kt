/*
 * Data binding adapter that writes an item's price as "$ " followed by RoundDouble.roundOffDecimal
 * of it; reading appFunction first throws if func is still unset.
 */
package dr.tradingmaestro.cash.binding

import android.widget.TextView

import androidx.databinding.BindingAdapter

import dr.tradingmaestro.cash.application.Application
import dr.tradingmaestro.cash.main.RoundDouble
import dr.tradingmaestro.cash.models.ItemDef

object costSummAddDollar{
    @BindingAdapter("costSummAddDollar")
    @JvmStatic
    fun costSummAddDollar(view: TextView, item: ItemDef) {
        Application.appFunction
        view.text = "$ " + RoundDouble.roundOffDecimal(item.price)
    }
}
