/*
 * Data binding adapter that colours a category label #ffffff when its item is active and #D1D1F5
 * otherwise, using the same id rule as the background adapter.
 */
package dr.tradingmaestro.cash.binding

import android.graphics.Color
import android.widget.TextView

import androidx.databinding.BindingAdapter

import dr.tradingmaestro.cash.models.ItemCategory

object categoryBindingText{
    @BindingAdapter("categoryBindingText")
    @JvmStatic
    fun categoryBindingText(view: TextView, item: ItemCategory) {
        when(item.id){
            0 ->{
                view.setTextColor( if(item.act) Color.parseColor("#ffffff")  else Color.parseColor("#D1D1F5"))
            }

            1 ->{
                view.setTextColor( if(item.act) Color.parseColor("#ffffff")  else Color.parseColor("#D1D1F5"))
            }

            2 ->{
                view.setTextColor( if(item.act) Color.parseColor("#ffffff")  else Color.parseColor("#D1D1F5"))
            }

            3 ->{
                view.setTextColor( if(item.act) Color.parseColor("#ffffff")  else Color.parseColor("#D1D1F5"))
            }

            else ->{
                // Ids outside 0 to 3 ignore act, so an active item with id 4 still shows #D1D1F5
                // and does not match its highlighted background.
                view.setTextColor( Color.parseColor("#D1D1F5"))
            }
        }
    }
}
