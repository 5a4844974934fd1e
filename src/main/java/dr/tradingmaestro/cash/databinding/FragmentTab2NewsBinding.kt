/*
 * Binds the news layout, whose single RecyclerView holds the feed articles. The tests wait on its
 * adapter's itemCount and click views inside its rows to open an article.
 */
package dr.tradingmaestro.cash.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import dr.tradingmaestro.cash.R

abstract class FragmentTab2NewsBinding(component: DataBindingComponent?, root: View) : ScreenBinding(component, root) {
    val news: RecyclerView = root.findViewById(R.id.news)

    companion object {
        // Inflated through DataBindingUtil like the other screens, so the binding also carries the
        // screen's view model.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentTab2NewsBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_tab2_news, parent, attachToParent)
    }
}

class FragmentTab2NewsBindingImpl(component: DataBindingComponent?, root: View) : FragmentTab2NewsBinding(component, root)
