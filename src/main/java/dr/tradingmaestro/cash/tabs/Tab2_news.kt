package dr.tradingmaestro.cash.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import dr.tradingmaestro.cash.Main
import dr.tradingmaestro.cash.Main.VM
import dr.tradingmaestro.cash.R
import dr.tradingmaestro.cash.adapters.NewsAdapter
import dr.tradingmaestro.cash.databinding.FragmentTab2NewsBinding
import dr.tradingmaestro.cash.hideKeyboard
import dr.tradingmaestro.cash.main.LOGS.Companion.showLog
import dr.tradingmaestro.cash.main.LOGS.Companion.showToast
import dr.tradingmaestro.cash.models.RssArticle
import dr.tradingmaestro.cash.scroll.OnLoadMoreListener
import dr.tradingmaestro.cash.scroll.RecyclerViewLoadMoreScroll
import dr.tradingmaestro.cash.viewModel.HeadViewModel

class Tab2_news : Fragment(), NewsAdapter.OnItemClickListener {

    /**
     * Created with the fragment instance rather than the view, so the same adapter and its items
     * are reused whenever the view is recreated.
     */
    private val adapter = NewsAdapter(ArrayList(), this)

    var typeCurrency = 1
    lateinit var parentViewModel: HeadViewModel
    lateinit var viewModel: HeadViewModel
    lateinit var binding: FragmentTab2NewsBinding
    /**
     * Kept on the instance, so only the first onCreateView of this fragment starts a load. Later
     * views are filled by the observer below.
     */
    var firstLaunch = false

//=====================================================================================================================
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        showLog("lifecycle","СОЗДАЕМ Tab2_news")

        //Связываем HeadViewModel с Main and Fragment
        viewModel     = VM.getViewModelFragment(this, requireActivity(),"Tab2_news")
        parentViewModel = VM.getViewModel(requireActivity())

        //Стартуем binding
        binding = FragmentTab2NewsBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel

        //Recycle view настраиваем LayoutManager
        val manager = LinearLayoutManager(requireContext())
        binding.news.layoutManager = manager
        binding.news.adapter = adapter

        //Вешаем листенер на прокрутку
        val scrollListener = RecyclerViewLoadMoreScroll(manager)
        scrollListener.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // Throws NumberFormatException if count_items_on_page is not an integer string.
                if (getString(R.string.count_items_on_page).toInt() <= adapter.itemCount){ //загружаем дальше, только если показано не меньше одной страницы
                    loadMoreData()
                }
            }})
        binding.news.addOnScrollListener(scrollListener)


        //=ПОДПИСКА НА ИЗМЕНЕНИЕ НОВОСТЕЙ====
        viewModel.listNews.observe(viewLifecycleOwner, object : Observer<ArrayList<RssArticle>?> {
            override fun onChanged(list: ArrayList<RssArticle>?) {
                if (list != null) {
                    adapter.replaceData(list)
                    // The scroll listener is only marked loaded once the list no longer contains
                    // the templistNew item.
                    if (!list.contains(viewModel.templistNew))  // сбрасываем состояние загрузки
                        scrollListener.setLoaded()
                }
            }})

        binding.news.setOnTouchListener { view, motionEvent ->
            this@Tab2_news.hideKeyboard() // по нажатию скрываем клавиатуру

            // Returning false leaves scrolling and item clicks to the RecyclerView.
            false // не потребляем event

        }


        //Первый запуск
        if (!firstLaunch){
            firstLaunch = true
            loadMoreData() // вызываем первую пачку данных
        }

        (activity as Main).startTmer7()


        return binding.root
    }

    override fun onDestroyView() {
        // Detaches the adapter, which outlives the view, so it no longer holds the old list.
        binding.news.adapter = null
        super.onDestroyView()
    }

//=====================================================================================================================
    fun loadMoreData(){
        // Every load empties the VM list before getRss, so the adapter always receives a full
        // replacement list.
        viewModel.clearAllNews() //удаляем в VM все элементы
        viewModel.getRss(requireActivity()) // начинаем загрузку новостей
    }

//=====================================================================================================================
    override fun onItemClick(item: RssArticle) { //новость, на которую кликнули
        showLog("КЛИКАЕМ НА " + item.title.toString())
        // A null title shows as the text "null".
        if (item.link!=null) (activity as Main).toNew(item.link!!,item.title.toString()) else showToast("Error Link")
    }
}
