/*
 * Binds the registration success layout, whose only looked-up view is the toPortfolio button that
 * RegOk wires to Main.toPortfolio.
 */
package dr.tradingmaestro.cash.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import dr.tradingmaestro.cash.R

abstract class FragmentRegOkBinding(component: DataBindingComponent?, root: View) : ScreenBinding(component, root) {
    val toPortfolio: Button = root.findViewById(R.id.toPortfolio)

    companion object {
        // Going through DataBindingUtil lets the mappers create the Impl and tag the root with
        // this binding, as BoundLayout's setRootTag needs.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentRegOkBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_reg_ok, parent, attachToParent)
    }
}

class FragmentRegOkBindingImpl(component: DataBindingComponent?, root: View) : FragmentRegOkBinding(component, root)
