/*
 * Binds the autotrading layout to the screen view model and looks up no views. The test checks
 * that the bound view model is the fragment's own and that the bar shows autotrading checked.
 */
package dr.tradingmaestro.cash.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import dr.tradingmaestro.cash.R

abstract class FragmentTab4AutotradingBinding(component: DataBindingComponent?, root: View) : ScreenBinding(component, root) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentTab4AutotradingBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_tab4_autotrading, parent, attachToParent)
    }
}

class FragmentTab4AutotradingBindingImpl(component: DataBindingComponent?, root: View) : FragmentTab4AutotradingBinding(component, root)
