/*
 * Binds one news row to an RssArticle set as BR.item: image, title, date and description. The
 * Impl's executeBindings passes four nullable article fields to the MbNull adapters, which take
 * the field value rather than the article, so the row depends only on image, title, pubDate and
 * description.
 */
package dr.tradingmaestro.cash.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import com.makeramen.roundedimageview.RoundedImageView
import dr.tradingmaestro.cash.BR
import dr.tradingmaestro.cash.R
import dr.tradingmaestro.cash.binding.imgMbNull
import dr.tradingmaestro.cash.binding.txtMbNull
import dr.tradingmaestro.cash.models.RssArticle

abstract class ItemNewBinding(component: DataBindingComponent?, root: View) :
    BoundLayout<RssArticle>(component, root, BR.item) {
    val Constraint1: ConstraintLayout = root.findViewById(R.id.Constraint1)
    val image: RoundedImageView = root.findViewById(R.id.image)
    val title: TextView = root.findViewById(R.id.title)
    val date: TextView = root.findViewById(R.id.date)
    val description: TextView = root.findViewById(R.id.description)
    /**
     * Each assignment goes through BoundLayout's variable setter, which marks the binding dirty
     * and requests a rebind.
     */
    var item: RssArticle?
        get() = variable
        set(value) { variable = value }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemNewBinding =
            DataBindingUtil.inflate(inflater, R.layout.item_new, parent, attachToParent)
    }
}

class ItemNewBindingImpl(component: DataBindingComponent?, root: View) : ItemNewBinding(component, root) {
    override fun executeBindings() {
        super.executeBindings()
        // Only a null article stops the binding; an article with every field null is still passed
        // through and each view gets a null value.
        val item = item ?: return
        // These fields are nullable on RssArticle, so each goes through an adapter that accepts a
        // nullable value instead of being assigned to the view directly.
        imgMbNull.imgMbNull(image, item.image)
        txtMbNull.txtMbNull(title, item.title)
        // pubDate is shown as the adapter renders the raw string; no parsing or formatting happens
        // here.
        txtMbNull.txtMbNull(date, item.pubDate)
        txtMbNull.txtMbNull(description, item.description)
    }
}
