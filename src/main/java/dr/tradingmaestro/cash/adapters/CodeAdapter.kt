/*
 * Feeds an AdapterView with phone country codes stored as '#'-separated strings. getView reuses a
 * recycled row when one is given, finding its ItemHolder through the view tag. It fills the
 * country label as "name (code)" and loads the flag image with Glide. changeItems replaces the
 * list and notifies observers so every row is redrawn.
 */
package dr.tradingmaestro.cash.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import dr.tradingmaestro.cash.R
import dr.tradingmaestro.cash.application.Application

class CodeAdapter(
    val context: Context,
    var dataSource: List<String>,
    var listener: OnItemClickListener
) : BaseAdapter() {
    interface OnItemClickListener {
        fun onItemClick(position: Int, label: String)
    }
    private val inflater: LayoutInflater = context.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE
    ) as LayoutInflater

    override fun getCount(): Int {
        return dataSource.size
    }

    // Entries are '#'-separated: [0] code, [1] country name, [2] flag image URL
    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, view: View?, parent: ViewGroup?): View? {
        var viewHolder: ItemHolder?
        var view: View? = view
        // A null view means there is no row to recycle, so a new row is inflated and its
        // ItemHolder stored in the tag; otherwise the tag's holder is reused and findViewById is
        // not repeated.
        if (view == null) {
            view = inflater.inflate(R.layout.item_phone_code, parent, false)
            viewHolder = ItemHolder(view)
            view?.tag = viewHolder
        } else {
            viewHolder = view.tag as ItemHolder?
        }
        // Example: "+44#Britain#<url>" shows "Britain (+44)"; an entry with fewer than three parts
        // throws IndexOutOfBoundsException here or at the image load.
        viewHolder!!.country.text =
            dataSource[position].split("#")[1] + " (" + dataSource[position].split("#")[0] + ")"
        // Glide gets the application context, so the load follows the application's lifecycle
        // rather than a screen's.
        Glide.with(Application.appContext)
            .load(
                dataSource[position]
                    .split("#")[2]
            )
            .centerCrop()
            .into(viewHolder.image_flag)
        return view
    }

    override fun getItem(position: Int): Any? {
        return dataSource[position]
    }

    override fun getItemId(position: Int): Long {
        // The id is the position, so ids move when the list is replaced.
        return position.toLong()
    }

    fun changeItems(items: List<String>) {
        this.dataSource = items
        notifyDataSetChanged()
    }
    /**
     * Holds one row's two child views, looked up once per inflated row.
     */
    private class ItemHolder(row: View?) {
        val country = row!!.findViewById<TextView>(R.id.country)
        val image_flag = row!!.findViewById<ImageView>(R.id.image_flag)
    }

}
