/*
 * Binds the single-article layout and exposes its back button, title and WebView, each looked up
 * by id once when the binding is constructed. OneNew fills the title and loads the page itself; no
 * view here is driven by the bound view model.
 */
package dr.tradingmaestro.cash.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import dr.tradingmaestro.cash.R

abstract class FragmentOneNewBinding(component: DataBindingComponent?, root: View) : ScreenBinding(component, root) {
    val back: Button = root.findViewById(R.id.back)
    val title: TextView = root.findViewById(R.id.title)
    val web: WebView = root.findViewById(R.id.web)

    companion object {
        // DataBindingUtil inflates the layout and asks the registered mappers for its binding;
        // OneNew passes attachToParent false, so the fragment returns the root and the container
        // adds it.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentOneNewBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_one_new, parent, attachToParent)
    }
}

class FragmentOneNewBindingImpl(component: DataBindingComponent?, root: View) : FragmentOneNewBinding(component, root)
