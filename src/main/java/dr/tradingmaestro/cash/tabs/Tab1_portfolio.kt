/*
 * Shows a paged, searchable list of currencies above a horizontal row of category chips.
 * onCreateView connects the currency RecyclerView to a load-more scroll listener and observes the
 * view model's currency list, re-running the text filter each time new data arrives. Search input
 * is debounced with coroutines on the main dispatcher before it filters the list. Picking a
 * category clears all chip flags, maps the chip's index to typeCurrency and requests new data,
 * which returns through the same observer.
 */
package dr.tradingmaestro.cash.tabs

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import dr.tradingmaestro.cash.Main
import dr.tradingmaestro.cash.R
import dr.tradingmaestro.cash.hideKeyboard
import dr.tradingmaestro.cash.adapters.CategoryAdapter
import dr.tradingmaestro.cash.adapters.CurrencyAdapter
import dr.tradingmaestro.cash.databinding.FragmentTab1PortfolioBinding
import dr.tradingmaestro.cash.ext.SpacesItemDecoration
import dr.tradingmaestro.cash.main.LOGS
import dr.tradingmaestro.cash.models.ItemCategory
import dr.tradingmaestro.cash.models.ItemDef
import dr.tradingmaestro.cash.scroll.OnLoadMoreListener
import dr.tradingmaestro.cash.scroll.RecyclerViewLoadMoreScroll
import dr.tradingmaestro.cash.viewModel.HeadViewModel

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch


class Tab1_portfolio : Fragment(), CategoryAdapter.OnItemCategoryClickListener, CurrencyAdapter.OnItemClickListener,
    CoroutineScope {

    /**
     * Every launch in this fragment runs on the main thread, so the debounced filter can update
     * the adapter directly.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main

    lateinit var binding: FragmentTab1PortfolioBinding
    /**
     * The field lives on the fragment instance, so it persists across view recreation; after the
     * first view is built it blocks the initial load and the first-chip selection.
     */
    var firstLaunch = false
    lateinit var viewModel: HeadViewModel
    lateinit var parentViewModel: HeadViewModel

    /**
     * This is the category index plus one, so the default of 1 matches the first chip.
     */
    var typeCurrency = 1


    private var listCategorues: ArrayList<ItemCategory> = ArrayList()
    private val categAdapter = CategoryAdapter(ArrayList(), this)


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        LOGS.showLog("lifecycle", "СОЗДАЕМ Tab1_portfolio")

        viewModel = Main.VM.getViewModelFragment(this, requireActivity(), "Tab1_portfolio")
        parentViewModel = Main.VM.getViewModel(requireActivity())

        binding = FragmentTab1PortfolioBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel

        val mLayoutManager = LinearLayoutManager(requireContext())

        binding.currency.layoutManager = mLayoutManager

        binding.currency.adapter = adapter

        val scrollListener = RecyclerViewLoadMoreScroll(mLayoutManager)
        scrollListener.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // More data is requested only when the adapter already holds at least one page,
                // whose size is parsed from a string resource. With a page size of 20 and 15 items
                // shown, scrolling does not load more.
                if (getString(R.string.count_items_on_page).toInt() <= adapter.itemCount) loadMoreData()
            }
        })

        binding.currency.addOnScrollListener(scrollListener)

        viewModel.listCurrency.observe(viewLifecycleOwner, Observer<ArrayList<ItemDef>>() {
            if (it != null) {
                // Re-filtering here makes newly arrived data follow the text already in the search
                // box.
                searchFilters()
                if (!it.contains(viewModel.templistCurrency)) scrollListener.setLoaded()
            }
        })

        binding.currency.setOnTouchListener { _, _ ->
            this@Tab1_portfolio.hideKeyboard()
            // Returning false leaves the touch unconsumed, so the list still scrolls.
            false
        }

        if (!firstLaunch) loadMoreData()

        listCategorues = ArrayList()

        // Each chip's id is its array index, which onItemCategoryClick turns into typeCurrency.
        resources.getStringArray(R.array.categories).forEachIndexed() { ind, value ->
            listCategorues.add(ItemCategory(ind, value, false))
        }
        val layoutManager = LinearLayoutManager(requireContext()).apply { orientation = RecyclerView.HORIZONTAL }
        binding.categories.setLayoutManager(layoutManager)
        binding.categories.setAdapter(categAdapter)
        binding.categories.addItemDecoration(SpacesItemDecoration(8))
        binding.search.addTextChangedListener(object : TextWatcher {
            private var searchFor = ""

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val searchText = s.toString().trim()
                // Text that is the same once trimmed, such as an added trailing space, does not
                // start a new filter run.
                if (searchText == searchFor) return
                searchFor = searchText
                // Debounce: apply the filter only if the text has not changed for 600 ms
                launch {
                    delay(600)
                    // When typing "bt" and then "btc" within 600 ms, the "bt" coroutine finds
                    // searchFor changed and exits, so only the "btc" run filters.
                    if (searchText != searchFor) return@launch

                    LOGS.showLog("searchFor=$searchFor")
                    // Empty text puts back the full list without running the filter.
                    if (searchFor == "") adapter.replaceData(viewModel.listCurrency.value!!) else
                        searchFilters()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        if (!firstLaunch) {
            firstLaunch = !firstLaunch
            listCategorues.get(0).act = true
            categAdapter.replaceData(listCategorues)
        }
        (activity as Main).startTmer7()
        return binding.root
    }

    override fun onDestroyView() {
        // Detaches the adapters, which outlive the view, so they no longer hold the old lists.
        binding.currency.adapter = null
        binding.categories.adapter = null
        super.onDestroyView()
    }

    fun searchFilters() {
        try {
            val tempArray = ArrayList<ItemDef>()
            // An empty search string matches every item, since a zero-length region always
            // matches. Any exception, including a null list, is swallowed and leaves the adapter
            // as it was.
            for (i in viewModel.listCurrency.value!!) {
                if (containsIgnoreCase(i.name, binding.search.text.toString().trim()) ||
                    containsIgnoreCase(i.symbol, binding.search.text.toString().trim())
                ) tempArray.add(i)
            }
            adapter.replaceData(tempArray)
        } catch (e: Exception) {
        }
    }

    fun containsIgnoreCase(str: String?, searchStr: String?): Boolean {
        if (str == null || searchStr == null) return false
        val len = searchStr.length
        val max = str.length - len
        // The scan goes from the last possible start down to 0. For "Bitcoin" and "COIN", len is 4
        // and max is 3, and the match is found at i=3. If searchStr is longer than str, max is
        // negative and the loop does not run.
        for (i in max downTo 0) if (str.regionMatches(i, searchStr, 0, len, ignoreCase = true)) return true
        return false
    }

    private fun releaseCategories() {
        listCategorues.forEachIndexed() { index, item ->
            listCategorues[index].act = false
        }


    }

    override fun onItemCategoryClick(position: Int, category: ItemCategory) {
        // Clearing every flag first means the toggle below always sets the clicked chip to true,
        // so only one chip is active.
        releaseCategories()
        typeCurrency = listCategorues[position].id + 1
        loadMoreData()
        listCategorues[position].act = !listCategorues[position].act
        categAdapter.replaceData(listCategorues)
    }

    fun clearAndLoad() {
        viewModel.clearAll()
        loadMoreData()
    }

    /**
     * Every item click calls toReg("3") on the host, whatever item was clicked, so the host
     * activity must be Main.
     */
    override fun onItemClick(item: ItemDef) {
        LOGS.showLog("КЛИКАЕМ НА " + item.name)
        (activity as Main).toReg("3")
    }

    fun loadMoreData() {
        // This replaces rather than appends. The view model is cleared, and the results for the
        // current typeCurrency arrive through the listCurrency observer.
        viewModel.clearAll()
        viewModel.getCurrency(typeCurrency)
    }

    /**
     * The adapter is created with the fragment, not with the view, so onCreateView can attach it
     * even though it is declared further down.
     */
    val adapter = CurrencyAdapter(ArrayList(), this@Tab1_portfolio)

}
