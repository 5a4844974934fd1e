package dr.tradingmaestro.cash.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import dr.tradingmaestro.cash.BR
import dr.tradingmaestro.cash.viewModel.HeadViewModel

/**
 * Written by hand in place of the data binding compiler's output: the layouts are plain XML, and
 * each XxxBindingImpl applies the binding adapters in executeBindings.
 */
abstract class BoundLayout(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    private var dirty = true

    init {
        root.tag = null
        setRootTag(root)
    }

    protected fun rebind() {
        dirty = true
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false

    override fun invalidateAll() = rebind()

    override fun hasPendingBindings() = dirty

    override fun executeBindings() {
        dirty = false
    }
}

/**
 * A screen's layout, bound to the screen's view model.
 */
abstract class ScreenBinding(component: DataBindingComponent?, root: View) : BoundLayout(component, root) {
    var viewModel: HeadViewModel? = null
        set(value) {
            field = value
            rebind()
        }

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != BR.viewModel) return false
        viewModel = value as HeadViewModel?
        return true
    }
}
