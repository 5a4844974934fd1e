/*
 * Binds the splash activity's layout to the screen view model; it exposes no views, and its Impl
 * adds no bindings of its own.
 */
package dr.tradingmaestro.cash.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class ActivitySplashWinBinding(component: DataBindingComponent?, root: View) : ScreenBinding(component, root)

class ActivitySplashWinBindingImpl(component: DataBindingComponent?, root: View) : ActivitySplashWinBinding(component, root)
