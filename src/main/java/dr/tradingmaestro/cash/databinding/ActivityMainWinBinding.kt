/*
 * Binds the main activity's layout to the screen view model and exposes its bottom navigation
 * view, which the constructor looks up once by id when the binding is built.
 */
package dr.tradingmaestro.cash.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import com.google.android.material.bottomnavigation.BottomNavigationView
import dr.tradingmaestro.cash.R

abstract class ActivityMainWinBinding(component: DataBindingComponent?, root: View) : ScreenBinding(component, root) {
    val bottomNavigationView: BottomNavigationView = root.findViewById(R.id.bottomNavigationView)
}

class ActivityMainWinBindingImpl(component: DataBindingComponent?, root: View) : ActivityMainWinBinding(component, root)
