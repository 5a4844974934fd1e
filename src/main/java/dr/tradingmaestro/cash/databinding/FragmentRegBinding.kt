/*
 * Binds the registration form: email, name and phone inputs plus the create-account button.
 * Nothing here binds or checks the inputs; Reg reads them as text on each click and validates them
 * itself.
 */
package dr.tradingmaestro.cash.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import dr.tradingmaestro.cash.R

abstract class FragmentRegBinding(component: DataBindingComponent?, root: View) : ScreenBinding(component, root) {
    val email: EditText = root.findViewById(R.id.email)
    val name: EditText = root.findViewById(R.id.name)
    val phone: EditText = root.findViewById(R.id.phone)
    val createAccount: Button = root.findViewById(R.id.create_account)

    companion object {
        // Called by Reg with attachToParent false, so the root is handed back as the fragment's
        // view rather than added to the container here.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentRegBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_reg, parent, attachToParent)
    }
}

class FragmentRegBindingImpl(component: DataBindingComponent?, root: View) : FragmentRegBinding(component, root)
