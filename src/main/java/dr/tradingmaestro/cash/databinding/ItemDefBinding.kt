/*
 * Binds one quote row to an ItemDef set as BR.item: an icon, symbol, name, price and change.
 * Setting item requests a rebind, and the Impl's executeBindings fills all five views from that
 * one item, four of them through the currency adapters.
 */
package dr.tradingmaestro.cash.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import de.hdodenhof.circleimageview.CircleImageView
import dr.tradingmaestro.cash.BR
import dr.tradingmaestro.cash.R
import dr.tradingmaestro.cash.binding.costSummAddDollar
import dr.tradingmaestro.cash.binding.costSummAddPercent
import dr.tradingmaestro.cash.binding.imgCurrBindingAdapter
import dr.tradingmaestro.cash.binding.txtCurrBindingAdapter
import dr.tradingmaestro.cash.models.ItemDef

abstract class ItemDefBinding(component: DataBindingComponent?, root: View) :
    BoundLayout<ItemDef>(component, root, BR.item) {
    val Constraint1: ConstraintLayout = root.findViewById(R.id.Constraint1)
    val img: CircleImageView = root.findViewById(R.id.img)
    val symbol: TextView = root.findViewById(R.id.symbol)
    val name: TextView = root.findViewById(R.id.name)
    val price: TextView = root.findViewById(R.id.price)
    val change: TextView = root.findViewById(R.id.change)
    /**
     * Each assignment goes through BoundLayout's variable setter, which marks the binding dirty
     * and requests a rebind.
     */
    var item: ItemDef?
        get() = variable
        set(value) { variable = value }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemDefBinding =
            DataBindingUtil.inflate(inflater, R.layout.item_def, parent, attachToParent)
    }
}

class ItemDefBindingImpl(component: DataBindingComponent?, root: View) : ItemDefBinding(component, root) {
    override fun executeBindings() {
        // Clears the dirty flag before the null check, so a row with no item still reports no
        // pending bindings.
        super.executeBindings()
        // A null item leaves every view as it was, so a recycled row shows its old quote until a
        // new item arrives.
        val item = item ?: return
        // The adapters take the whole ItemDef and choose which fields to show; the test expects
        // the first crypto row's texts to be BTCUSD, Bitcoin USD, $ 67234.51 and 1.71 %.
        imgCurrBindingAdapter.imgCurrBindingAdapter(img, item)
        txtCurrBindingAdapter.txtCurrBindingAdapter(symbol, item)
        // Only the name is assigned directly; the other four views are set through adapters.
        name.text = item.name
        costSummAddDollar.costSummAddDollar(price, item)
        costSummAddPercent.costSummAddPercent(change, item)
    }
}
