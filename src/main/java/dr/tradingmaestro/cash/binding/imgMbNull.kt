/*
 * Data binding adapter that loads an image URL with Glide into a rounded image view. It shows the
 * default drawable before the load and on error, and hides the view when the string is null or
 * empty.
 */
package dr.tradingmaestro.cash.binding

import android.view.View

import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView

import dr.tradingmaestro.cash.R
import dr.tradingmaestro.cash.application.Application

object imgMbNull{
    @BindingAdapter("imgMbNull")
    @JvmStatic
    fun imgMbNull(view: RoundedImageView, item: String?) {
        Application.appFunction
        // Setting def first replaces any earlier image while Glide loads asynchronously.
        view.setImageResource(R.drawable.def)
        var loadImg = true

        if(item != null && item.isNotEmpty()){
            Glide.with(Application.appContext)
                .load(item)
                .error(R.drawable.def)
                .into(view)
        } else {
            loadImg = false
        }

        view.visibility = if(loadImg){
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
