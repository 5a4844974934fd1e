/*
 * Data binding adapter that puts a nullable string into a TextView and hides the view when the
 * string is null.
 */
package dr.tradingmaestro.cash.binding

import android.view.View
import android.widget.TextView

import androidx.databinding.BindingAdapter

import dr.tradingmaestro.cash.application.Application

object txtMbNull{
    @BindingAdapter("txtMbNull")
    @JvmStatic
    fun txtMbNull(view: TextView,  item: String?) {
        Application.appFunction
        view.text = ""
        var show = true
        // An empty string still counts as present, so the view stays visible but blank, unlike
        // imgMbNull, which hides on empty.
        if(item != null){
            view.text = item
        } else show = false

        view.visibility = if(show){
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
