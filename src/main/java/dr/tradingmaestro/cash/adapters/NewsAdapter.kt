/*
 * Shows RssArticle rows in a RecyclerView through data binding and passes a tapped article to the
 * listener. Articles flagged as loader report VIEW_TYPE_LOADING and the others VIEW_TYPE_ITEM,
 * while onCreateViewHolder inflates ItemNewBinding for every type. getFirstSym and getLastSym
 * return the titles of the first and last articles. replaceData and clear swap the whole list and
 * redraw every row.
 */
package dr.tradingmaestro.cash.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import dr.tradingmaestro.cash.application.Application
import dr.tradingmaestro.cash.databinding.ItemNewBinding
import dr.tradingmaestro.cash.main.MainFunc
import dr.tradingmaestro.cash.models.RssArticle

class NewsAdapter(
    var items: ArrayList<RssArticle>,
    private var listener: OnItemClickListener
) : RecyclerView.Adapter<NewsAdapter.ViewHolder>() {
    interface OnItemClickListener {
        fun onItemClick(item: RssArticle)
    }

    lateinit var ctx: Context
    var func: MainFunc = Application.appFunction

    class ViewHolder(private val binding: ItemNewBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(repo: RssArticle, listener: OnItemClickListener?) {
            binding.item = repo
            if (listener != null) {
                // The listener receives the bound article itself, not a position.
                binding.Constraint1.setOnClickListener { _ -> listener.onItemClick(repo) }
            }
            // Applies the binding now, so a reused row does not briefly show the previous article.
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        ctx = parent.context
        val binding: ItemNewBinding =
            ItemNewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }
    override fun getItemViewType(position: Int): Int {
        // Example: a list of ten whose tenth entry has loader = true reports 1 at position 9 and 0
        // elsewhere.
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
        // Appending "" always yields a String; if title is nullable, a null title becomes the text
        // "null". An empty list gives "".
        return if (itemCount == 0) "" else items[0].title+""
    }

    fun getLastSym(): String {
        // With four articles this reads the title of items[3].
        return if (itemCount == 0) "" else items[itemCount-1].title+""
    }

    fun replaceData(arrayList: ArrayList<RssArticle>) {
        items = arrayList
        notifyDataSetChanged()
    }

    fun clear() {
        // A new empty list is assigned, so a list given earlier to replaceData is left untouched.
        items = arrayListOf()
        notifyDataSetChanged()
    }
}
