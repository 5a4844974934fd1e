package dr.tradingmaestro.cash

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment

/**
 * Does nothing when the fragment has no view yet or is not attached to an activity.
 */
fun Fragment.hideKeyboard() {
    view?.let { v ->
        activity?.let {
            it.hideKeyboard(v)
        }
    }
}

fun Activity.hideKeyboard() {
    // With nothing focused, a new View is passed so the call still has a view.
    this.hideKeyboard(this.currentFocus ?: View(this))
}

fun Context.hideKeyboard(view: View) {
    (this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}
