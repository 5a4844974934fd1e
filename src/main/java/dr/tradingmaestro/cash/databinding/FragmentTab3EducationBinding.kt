/*
 * Binds the education layout to the screen view model and looks up no views. The test checks only
 * that the bound view model is the fragment's own and that the layout's only text is "Education".
 */
package dr.tradingmaestro.cash.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import dr.tradingmaestro.cash.R

abstract class FragmentTab3EducationBinding(component: DataBindingComponent?, root: View) : ScreenBinding(component, root) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentTab3EducationBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_tab3_education, parent, attachToParent)
    }
}

class FragmentTab3EducationBindingImpl(component: DataBindingComponent?, root: View) : FragmentTab3EducationBinding(component, root)
