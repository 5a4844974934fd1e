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
abstract class BoundLayout<T>(component: DataBindingComponent?, root: View, private val variableId: Int) :
    ViewDataBinding(component, root, 0) {
    /**
     * Starts true, so a pending bind is reported before any variable is set.
     */
    private var dirty = true

    /** The layout's one variable (BR.viewModel, BR.item or BR.category). */
    protected var variable: T? = null
        set(value) {
            // The field is stored before rebind, so the next executeBindings reads the new value.
            field = value
            rebind()
        }

    init {
        // Any plain tag from the layout is cleared, then setRootTag ties this binding to the root
        // view.
        root.tag = null
        setRootTag(root)
    }

    private fun rebind() {
        dirty = true
        requestRebind()
    }

    /**
     * Other variable ids are refused with false. The cast is unchecked, so a wrong type only fails
     * when a subclass reads it.
     */
    @Suppress("UNCHECKED_CAST")
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != this.variableId) return false
        variable = value as T?
        return true
    }

    /**
     * No observable fields are tracked, so a field change never causes a rebind.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false

    override fun invalidateAll() = rebind()

    override fun hasPendingBindings() = dirty

    override fun executeBindings() {
        // Subclasses call super first, so dirty is cleared before they bind.
        dirty = false
    }
}

/**
 * A screen's layout, bound to the screen's view model.
 */
abstract class ScreenBinding(component: DataBindingComponent?, root: View) :
    BoundLayout<HeadViewModel>(component, root, BR.viewModel) {
    /**
     * Each screen fragment sets this right after inflate.
     */
    var viewModel: HeadViewModel?
        get() = variable
        set(value) { variable = value }
}
