/*
 * Shows ItemCategory entries in a RecyclerView through data binding and reports taps to a
 * listener. onCreateViewHolder inflates one ItemCategoryBinding per holder and keeps the parent's
 * context in ctx. onBindViewHolder passes the item at that position and the listener to
 * ViewHolder.bind. replaceData swaps in the whole list and redraws every row.
 */
package dr.tradingmaestro.cash.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import dr.tradingmaestro.cash.databinding.ItemCategoryBinding
import dr.tradingmaestro.cash.models.ItemCategory

class CategoryAdapter(
    var items: ArrayList<ItemCategory>,
    private var listener: OnItemCategoryClickListener
) : RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {
    interface OnItemCategoryClickListener {
        fun onItemCategoryClick(position: Int, item: ItemCategory)
    }

    lateinit var ctx: Context

    class ViewHolder(private val binding: ItemCategoryBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Each bind sets a new click listener, replacing the one from the holder's previous item,
         * so a recycled row reports its current category.
         */
        fun bind(repo: ItemCategory, listener: OnItemCategoryClickListener?) {
            binding.category = repo
            if (listener != null) {
                // layoutPosition is read when the tap happens, not when the row is bound, so it
                // reflects the row's current place.
                binding.itemCategory.setOnClickListener { _ ->
                    listener.onItemCategoryClick(layoutPosition, repo)
                }
            }
            // Applies the binding now rather than on the next frame, so a reused row does not
            // briefly show the old category.
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        ctx = parent.context
        val binding: ItemCategoryBinding =
            ItemCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    fun size(): Int {
        return items.size
    }

    fun replaceData(arrayList: ArrayList<ItemCategory>) {
        // The caller's list object becomes the backing list.
        items = arrayList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return 1
    }

}
