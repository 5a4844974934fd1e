package dr.tradingmaestro.cash.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class ActivitySplashWinBinding(component: DataBindingComponent?, root: View) : BoundLayout(component, root) {
    override fun setVariable(variableId: Int, value: Any?) = false
}

class ActivitySplashWinBindingImpl(component: DataBindingComponent?, root: View) : ActivitySplashWinBinding(component, root)
