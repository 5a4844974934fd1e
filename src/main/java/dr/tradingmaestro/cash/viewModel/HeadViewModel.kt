/*
 * Backs a screen with two LiveData lists: news articles parsed from an RSS feed, and market items
 * loaded from Repository as RxJava streams for one of four types. Both lists follow one pattern. A
 * placeholder item is appended and published before a request. It is removed when the request
 * succeeds or fails, and results are appended to a backing ArrayList that is then published. News
 * loads in a viewModelScope coroutine, while currency subscriptions sit in a CompositeDisposable
 * that each new request clears and onCleared disposes. sendLog gathers device and app identifiers
 * into a LogItem string.
 */
package dr.tradingmaestro.cash.viewModel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.appsflyer.AppsFlyerLib
import com.prof.rssparser.Parser
import dr.tradingmaestro.cash.ext.plusAssign
import dr.tradingmaestro.cash.main.ApiError
import dr.tradingmaestro.cash.main.LOGS
import dr.tradingmaestro.cash.main.ModelLogItemPrepare
import dr.tradingmaestro.cash.models.ItemDef
import dr.tradingmaestro.cash.models.LogItem
import dr.tradingmaestro.cash.models.RssArticle
import dr.tradingmaestro.cash.repo.Repository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch

/**
 * act is read only once, for its application context, which is kept in context.
 */
class HeadViewModel(
    application: Application,
    act: Activity,
    title: String
) : AndroidViewModel(application) {


    // composite disposable for rx java
    private val compositeDisposable = CompositeDisposable()

    // repository instance
    var currencyRepository: Repository = Repository()

    // live data
    var listNews: MutableLiveData<ArrayList<RssArticle>> = MutableLiveData()

    // live data array
    var listNews_Array: ArrayList<RssArticle> = ArrayList()
    /**
     * Feed address that getRss fetches and parses on every call.
     */
    private val url : String = "https://www.investing.com/rss/news.rss"
    // template item shown while news load (empty feed)

    val templistNew = RssArticle(
        "", "", "", "",
        "", "", "", "",
        "", "", "", "",
        true
    )
    /**
     * Articles already in listNews_Array stay, so with [A, B] present a load of three articles
     * gives [A, B, a1, a2, a3]. Call clearAllNews first to get a fresh list.
     */
    fun getRss(ctx: Context) {
        // The placeholder is shown before the feed is fetched. It is removed once getChannel
        // succeeds or fails.
        addEmptyNew()
        // A new parser is built on each call, using the given context.
        val parser = Parser.Builder()
            .context(ctx)
            .build()
        // The coroutine runs on the main dispatcher, so the LiveData assignments below happen on
        // the main thread. It is cancelled when the view model is cleared, and that cancellation
        // reaches the catch below as an Exception.
        viewModelScope.launch {
            try {
                val channel = parser.getChannel(url)
                removeEmptyNew()
                for (article in channel.articles) {
                    // The twelve string fields are copied in order, without the thirteenth
                    // argument that the placeholder sets to true.
                    listNews_Array.add( RssArticle(
                        article.guid,
                        article.title,
                        article.author,
                        article.link,
                        article.pubDate,
                        article.description,
                        article.content,
                        article.image,
                        article.audio,
                        article.video,
                        article.sourceName,
                        article.sourceUrl
                    ))
                }
                // Publishes the backing list itself rather than a copy, as the add and remove
                // helpers do. Later changes to listNews_Array show through the value that
                // observers already hold.
                listNews.value = listNews_Array
                LOGS.showLog("RSS RES = $listNews_Array")
            } catch (e : Exception) {
                LOGS.showLog("RSS ERROR}")
                e.printStackTrace()
                // On any failure, the list ends as it was before the call, with the placeholder
                // gone.
                removeEmptyNew()
            }
        }
    }
    private fun addEmptyNew() {
        listNews_Array.add(templistNew)
        // Publishing a new ArrayList makes each value a different object from the previous one.
        listNews.value = ArrayList(listNews_Array)
    }
    private fun removeEmptyNew(){
        // remove drops only the first element equal to templistNew, so this depends on how
        // RssArticle defines equality.
        listNews_Array.remove(templistNew)
        listNews.value = ArrayList(listNews_Array)
    }
    fun clearAllNews(){
        // Empties the list in place and republishes the same instance that getRss last published.
        listNews_Array.clear()
        listNews.value = listNews_Array
    }
    // ======== DATA ==========

    // live data of currencies
    var listCurrency: MutableLiveData<ArrayList<ItemDef>> = MutableLiveData()
    // array of data
    var listCurrency_Array: ArrayList<ItemDef> = ArrayList()

    // template-element shown while currencies load (empty feed)
    val templistCurrency =
        ItemDef("", "", 0.0, 0.0, 0.0, 0.0,
            0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
            0, 0, "", 0.0, 0.0,
            "", "", "", 0, 0, "", true)

    /**
     * Nullable and writable from outside. sendLog reads it with !!.
     */
    var context: Context? = act.applicationContext

    // add template-element to viewModel currency [ array ] (empty feed)
    private fun addEmpty() {
        listCurrency_Array.add(templistCurrency)
        listCurrency.value = ArrayList(listCurrency_Array)
    }

    // remove template-element (empty feed)
    private fun removeEmpty() {
        // Drops only the first element equal to templistCurrency.
        listCurrency_Array.remove(templistCurrency)
        listCurrency.value = ArrayList(listCurrency_Array)
    }

    // clear all currencies on viewModel
    fun clearAll() {
        // The only place listCurrency_Array is emptied, since getCurrency only appends.
        listCurrency_Array.clear()
        listCurrency.value = listCurrency_Array
    }

    /**
     * Types 1 to 4 pick the crypto, forex, stocks or commodities request. Any other value only
     * adds the placeholder, which then stays until clearAll. page and skip appear only in the log
     * line.
     */
    fun getCurrency(type: Int, page: Int = 0, skip: Int = 0) {

        // Cancels subscriptions from earlier calls, so a slower previous response cannot arrive
        // after this one.
        clearRequests()

        addEmpty()

        LOGS.showLog("getCurrency TYPE=$type; take=$page; skip=$skip;")

        if (type == 1) {  // crypto
            // The request runs on the io scheduler and its callbacks come on the main thread,
            // where setting LiveData.value is allowed. The subscription goes into
            // compositeDisposable so clearRequests and onCleared can cancel it.
            compositeDisposable += currencyRepository.crypto()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<ArrayList<ItemDef>>() {
                    // On failure, a toast shows the ApiError status and message, and only the
                    // placeholder is removed. Items from earlier loads stay.
                    override fun onError(e: Throwable) {
                        val err = ApiError(e)
                        LOGS.showToast("${err.status}: ${err.message}")
                        removeEmpty()
                    }

                    // Nothing to do here, because each onNext already publishes.
                    override fun onComplete() {}
                    override fun onNext(data: ArrayList<ItemDef>) {
                        LOGS.showLog("DATA=$data")
                        removeEmpty()
                        // New items are appended after any that were already loaded.
                        listCurrency_Array.addAll(data)

                        // Retags every element in the list, not just the new ones. For example,
                        // five forex items followed by a crypto load of three give eight items,
                        // all tagged crypto.
                        for (it in listCurrency_Array){
                            it.type = "crypto"
                        }

                        // Publishes the same instance, not a copy.
                        listCurrency.value = listCurrency_Array
                    }
                })

        } else if (type == 2) { // forex

            // Same flow as the crypto branch, but every listed item is tagged forex.
            compositeDisposable += currencyRepository.forex()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<ArrayList<ItemDef>>() {
                    override fun onError(e: Throwable) {
                        val err = ApiError(e)
                        LOGS.showToast("${err.status}: ${err.message}")
                        removeEmpty()
                    }

                    override fun onComplete() {}
                    override fun onNext(data: ArrayList<ItemDef>) {
                        LOGS.showLog("DATA=$data")
                        removeEmpty()
                        listCurrency_Array.addAll(data)

                        for (it in listCurrency_Array){
                            it.type = "forex"
                        }

                        listCurrency.value = listCurrency_Array
                    }
                })

        } else if (type == 3) { // stocks

            // Same flow as the crypto branch, but every listed item is tagged stocks.
            compositeDisposable += currencyRepository.stocks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<ArrayList<ItemDef>>() {
                    override fun onError(e: Throwable) {
                        val err = ApiError(e)
                        LOGS.showToast("${err.status}: ${err.message}")
                        removeEmpty()
                    }

                    override fun onComplete() {}
                    override fun onNext(data: ArrayList<ItemDef>) {
                        LOGS.showLog("DATA=$data")
                        removeEmpty()
                        listCurrency_Array.addAll(data)

                        for (it in listCurrency_Array){
                            it.type = "stocks"
                        }

                        listCurrency.value = listCurrency_Array
                    }
                })

        } else if (type == 4) { // commodities

            // Same flow as the crypto branch, but every listed item is tagged commodities.
            compositeDisposable += currencyRepository.commodities()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<ArrayList<ItemDef>>() {
                    override fun onError(e: Throwable) {
                        val err = ApiError(e)
                        LOGS.showToast("${err.status}: ${err.message}")
                        removeEmpty()
                    }

                    override fun onComplete() {}
                    override fun onNext(data: ArrayList<ItemDef>) {
                        LOGS.showLog("DATA=$data")
                        removeEmpty()
                        listCurrency_Array.addAll(data)

                        for (it in listCurrency_Array){
                            it.type = "commodities"
                        }

                        listCurrency.value = listCurrency_Array
                    }
                })

        }
    }

    /**
     * From Android Q on, returns ANDROID_ID. Below Q, returns the telephony device id, or
     * ANDROID_ID when that id is null or not permitted.
     */
    fun getIMEI(context: Context): String {
        var imei: String
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imei = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } else {
            val telephonyManager: TelephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            // Reading deviceId below Q needs the phone-state permission and throws a
            // SecurityException without it; ANDROID_ID is used then.
            val deviceId = try { telephonyManager.deviceId } catch (e: SecurityException) { null }
            if (deviceId != null) {
                imei = deviceId
            } else {
                imei  = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            }
        }
        return imei
    }

    /**
     * Builds a LogItem from the model, the AppsFlyer UID, getIMEI, ANDROID_ID and the package
     * name. It turns the item into a string with ModelLogItemPrepare and passes that string only
     * to LOGS.showLog. From Q on, uniqueID and androidID hold the same value, because getIMEI
     * returns ANDROID_ID there.
     */
    fun sendLog(log: String) {

        val model = Build.MODEL
        // context is the application context of the constructor's activity, so the view model
        // does not keep the activity. Each !! throws if context has since been set to null.
        val UID = AppsFlyerLib.getInstance().getAppsFlyerUID(context!!)
        val uniqueID = getIMEI(context!!)
        val androidID = Settings.Secure.getString(context!!.contentResolver, Settings.Secure.ANDROID_ID)
        val packageName = context!!.packageName

        val item = LogItem(packageName, model, UID, uniqueID, log, androidID)

        val itemString = ModelLogItemPrepare.toString(item)

        LOGS.showLog("ПАРАМЕТРЫ: itemString=$itemString")

    }

    /**
     * dispose cancels any pending currency request and leaves the composite disposed. The
     * clearRequests call after it then does nothing, because its isDisposed check is true.
     */
    override fun onCleared() {
        super.onCleared()
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
            clearRequests()
        }
        LOGS.showLog("HeadViewModel", "finishing...")
    }

    /**
     * clear cancels the current subscriptions but, unlike dispose, leaves the composite usable for
     * the next getCurrency call. Any exception it throws is ignored.
     */
    fun clearRequests() {
        try {
            if (!compositeDisposable.isDisposed) {
                compositeDisposable.clear()
            }
        } catch (e: Exception) {
        }
    }

}
