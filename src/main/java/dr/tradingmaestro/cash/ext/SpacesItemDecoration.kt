package dr.tradingmaestro.cash.ext

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts space pixels before every item but the first.
 */
class SpacesItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 and NO_POSITION (-1, a view being removed) get no offset. Only left is set,
        // so it suits a horizontal list.
        if (parent.getChildAdapterPosition(view) > 0) outRect.left = space
    }
}
