/*
 * Data binding adapter that gives a category ConstraintLayout either the active or the normal
 * background drawable, chosen by the item's act flag. Only ids 0 through 3 look at act; any other
 * id always gets the normal background. Drawables are resolved through Application.appContext,
 * which throws before onCreate has run.
 */
package dr.tradingmaestro.cash.binding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter

import dr.tradingmaestro.cash.R
import dr.tradingmaestro.cash.application.Application
import dr.tradingmaestro.cash.models.ItemCategory

object categoryBindingBackground{
    @BindingAdapter("categoryBindingBackground")
    @JvmStatic
    fun categoryBindingBackground(view: ConstraintLayout, item: ItemCategory) {
        // All four numbered branches are identical, so a style change has to be copied into each
        // of them or the ids will start to differ. Example: id 2 with act true gets
        // category_background_act, while id 7 with act true still gets category_background.
        when(item.id){
            0 ->{
                view.setBackgroundDrawable( if(item.act) Application.appContext.resources.getDrawable(R.drawable.category_background_act)  else Application.appContext.resources.getDrawable(R.drawable.category_background))
            }

            1 ->{
                view.setBackgroundDrawable( if(item.act) Application.appContext.resources.getDrawable(R.drawable.category_background_act)  else Application.appContext.resources.getDrawable(R.drawable.category_background))
            }

            2 ->{
                view.setBackgroundDrawable( if(item.act) Application.appContext.resources.getDrawable(R.drawable.category_background_act)  else Application.appContext.resources.getDrawable(R.drawable.category_background))
            }

            3 ->{
                view.setBackgroundDrawable( if(item.act) Application.appContext.resources.getDrawable(R.drawable.category_background_act)  else Application.appContext.resources.getDrawable(R.drawable.category_background))
            }

            else ->{
                view.setBackgroundDrawable(Application.appContext.resources.getDrawable(R.drawable.category_background))
            }
        }
    }
}
