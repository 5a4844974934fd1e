/*
 * Shows ItemDef rows in a RecyclerView through data binding and passes a tapped item to the
 * listener. getItemViewType reports VIEW_TYPE_LOADING for rows flagged as loader and
 * VIEW_TYPE_ITEM for the rest. onCreateViewHolder inflates ItemDefBinding whatever the type.
 * getFirstSym and getLastSym read the symbols at the two ends of the list. replaceData and clear
 * swap the whole list and redraw every row.
 */
package dr.tradingmaestro.cash.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import dr.tradingmaestro.cash.application.Application
import dr.tradingmaestro.cash.databinding.ItemDefBinding
import dr.tradingmaestro.cash.main.MainFunc
import dr.tradingmaestro.cash.models.ItemDef

class CurrencyAdapter(
    var items: ArrayList<ItemDef>,
    private var listener: OnItemClickListener
) : RecyclerView.Adapter<CurrencyAdapter.ViewHolder>() {
    interface OnItemClickListener {
        fun onItemClick(item: ItemDef)
    }

    lateinit var ctx: Context
    var func: MainFunc = Application.appFunction

    class ViewHolder(private val binding: ItemDefBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(repo: ItemDef, listener: OnItemClickListener?) {
            binding.item = repo
            if (listener != null) {
                // The listener receives the bound item itself rather than a position, so the item
                // it gets does not depend on rows shifting later.
                binding.Constraint1.setOnClickListener { _ -> listener.onItemClick(repo) }
            }
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        ctx = parent.context
        val binding: ItemDefBinding =
            ItemDefBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }
    override fun getItemViewType(position: Int): Int {
        // Example: if the last of five entries has loader = true, position 4 reports 1 and
        // positions 0 to 3 report 0.
        return if (items[position].loader) Constant.VIEW_TYPE_LOADING
        else Constant.VIEW_TYPE_ITEM
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    fun size(): Int {
        return items.size
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun getFirstSym(): String {
        // On an empty list this returns an empty string instead of throwing.
        return if (itemCount == 0) "" else items[0].symbol
    }

    fun getLastSym(): String {
        // With three items this reads items[2].
        return if (itemCount == 0) "" else items[itemCount-1].symbol
    }

    fun replaceData(arrayList: ArrayList<ItemDef>) {
        items = arrayList
        notifyDataSetChanged()
    }

    fun clear() {
        // A new empty list is assigned instead of emptying the old one, so a list given earlier to
        // replaceData keeps its contents.
        items = arrayListOf()
        notifyDataSetChanged()
    }
}
