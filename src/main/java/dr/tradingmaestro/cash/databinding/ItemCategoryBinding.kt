/*
 * Binds one category row to an ItemCategory set as BR.category. Setting category marks the binding
 * dirty and requests a rebind; when the framework then runs executeBindings, the Impl writes the
 * category's name and passes the row layout and the name view, each with the whole category, to
 * the two category adapters.
 */
package dr.tradingmaestro.cash.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import dr.tradingmaestro.cash.BR
import dr.tradingmaestro.cash.R
import dr.tradingmaestro.cash.binding.categoryBindingBackground
import dr.tradingmaestro.cash.binding.categoryBindingText
import dr.tradingmaestro.cash.models.ItemCategory

abstract class ItemCategoryBinding(component: DataBindingComponent?, root: View) :
    BoundLayout<ItemCategory>(component, root, BR.category) {
    val itemCategory: ConstraintLayout = root.findViewById(R.id.itemCategory)
    val name: TextView = root.findViewById(R.id.name)
    /**
     * Reads and writes BoundLayout's variable, so every assignment, even of the same object,
     * schedules a rebind.
     */
    var category: ItemCategory?
        get() = variable
        set(value) { variable = value }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemCategoryBinding =
            DataBindingUtil.inflate(inflater, R.layout.item_category, parent, attachToParent)
    }
}

class ItemCategoryBindingImpl(component: DataBindingComponent?, root: View) : ItemCategoryBinding(component, root) {
    override fun executeBindings() {
        // Runs first to clear the dirty flag, so hasPendingBindings turns false even when category
        // is null and nothing else is written.
        super.executeBindings()
        // A null category returns before any view is touched, so a recycled row keeps its previous
        // text and styling until a category is set again.
        val category = category ?: return
        name.text = category.name
        // The adapters receive the whole category rather than one field, so any styling they apply
        // can depend on fields besides the name.
        categoryBindingBackground.categoryBindingBackground(itemCategory, category)
        categoryBindingText.categoryBindingText(name, category)
    }
}
