/*
 * Data binding adapter that fills a TextView with the item's change figure, formatted according to
 * the item's type string.
 */
package dr.tradingmaestro.cash.binding

import android.widget.TextView

import androidx.databinding.BindingAdapter

import dr.tradingmaestro.cash.application.Application
import dr.tradingmaestro.cash.main.RoundDouble
import dr.tradingmaestro.cash.models.ItemDef

object costSummAddPercent{
    @BindingAdapter("costSummAddPercent")
    @JvmStatic
    fun costSummAddPercent(view: TextView, item: ItemDef) {
        Application.appFunction
        // A type not listed here sets no text, so the view keeps whatever text it already had.
        when(item.type){
            "crypto" ->{
                view.text = RoundDouble.roundOffDecimal(item.changesPercentage).toString() + " %"
            }

            "forex" ->{
                view.text = "$ " + RoundDouble.roundOffDecimal(item.change)
            }

            "commodities" ->{
                view.text = RoundDouble.roundOffDecimal(item.changesPercentage).toString() + " %"
            }

            "stocks" ->{
                // Split the volume into groups of three digits
                var price = ""
                var i = 0
                // Walks the characters from the end, adding a space after every third, then
                // reverses the result back. Example: volume text 123456 builds "654 321 ", which
                // reverses to " 123 456"; trim then drops the leading space that appears whenever
                // the length is a multiple of three.
                item.volume.toString().reversed().forEach {
                    i++
                    price += it
                    if(i % 3 == 0){
                        price += " "
                    }
                }
                view.text = "$" + price.reversed().trim()
            }
        }
    }
}
