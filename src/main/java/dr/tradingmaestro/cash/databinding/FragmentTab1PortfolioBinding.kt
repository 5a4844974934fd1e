/*
 * Binds the portfolio layout: a categories list, a quote list named currency and a search field.
 * The tests reach the CategoryAdapter and CurrencyAdapter through these fields and type into
 * search to filter the quote list.
 */
package dr.tradingmaestro.cash.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import dr.tradingmaestro.cash.R

abstract class FragmentTab1PortfolioBinding(component: DataBindingComponent?, root: View) : ScreenBinding(component, root) {
    /**
     * Holds the category rows; clicking the second row switches the quote list to another
     * category.
     */
    val categories: RecyclerView = root.findViewById(R.id.categories)
    val search: EditText = root.findViewById(R.id.search)
    val currency: RecyclerView = root.findViewById(R.id.currency)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentTab1PortfolioBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_tab1_portfolio, parent, attachToParent)
    }
}

class FragmentTab1PortfolioBindingImpl(component: DataBindingComponent?, root: View) : FragmentTab1PortfolioBinding(component, root)
