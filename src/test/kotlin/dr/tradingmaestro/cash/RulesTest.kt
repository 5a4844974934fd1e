/*
 * Checks small app rules one at a time, with no state shared between tests. They cover how
 * ApiError reads HTTP errors and IO failures, how the binding adapters format a quote's change and
 * choose between icon and symbol, the portfolio search match, two-decimal rounding, which
 * preference types are stored, the data-binding mapper's tag check, and the load-more listener
 * asking once per load. Views are built on the Robolectric application that Phone.app returns.
 */
package dr.tradingmaestro.cash

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.hdodenhof.circleimageview.CircleImageView
import dr.tradingmaestro.cash.adapters.CurrencyAdapter
import dr.tradingmaestro.cash.binding.costSummAddPercent
import dr.tradingmaestro.cash.binding.imgCurrBindingAdapter
import dr.tradingmaestro.cash.binding.txtCurrBindingAdapter
import dr.tradingmaestro.cash.databinding.ItemDefBindingImpl
import dr.tradingmaestro.cash.main.ApiError
import dr.tradingmaestro.cash.main.MainFunc
import dr.tradingmaestro.cash.main.RoundDouble
import dr.tradingmaestro.cash.models.ItemDef
import dr.tradingmaestro.cash.scroll.OnLoadMoreListener
import dr.tradingmaestro.cash.scroll.RecyclerViewLoadMoreScroll
import dr.tradingmaestro.cash.tabs.Tab1_portfolio
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    /**
     * The status and raw body become a Retrofit error response wrapped in HttpException; fields
     * puts the four properties in a fixed order, so each case is checked against one list.
     */
    private fun httpError(code: Int, body: String) = ApiError(HttpException(Response.error<Any>(code, body.toResponseBody())))
    private fun fields(error: ApiError) = listOf(error.code, error.name, error.status, error.message)

    @Test
    fun apiErrorReadsTheServersJsonOrFallsBack() {
        // Every HTTP error gets code 112233 whatever its status (401, 404, 502); name, message and
        // status are read from the JSON body.
        assertEquals(listOf(112233, "Unauthorized", "401", "bad token"),
            fields(httpError(401, """{"name":"Unauthorized","message":"bad token","status":"401"}""")))
        // Fields missing from the body fall back: name to "error" and status to an empty string,
        // even though the response was a 404.
        assertEquals(listOf(112233, "error", "", "gone"), fields(httpError(404, """{"message":"gone"}""")))
        // A body that is not valid JSON ("{") gives the fixed name "ERROR" and fixed Russian
        // server-error texts.
        assertEquals(listOf(112233, "ERROR", "Ошибка сервера", "Откройте приложение через пару минут снова"), fields(httpError(502, "{")))
        // An IOException gives code 1 and its own message; with no message, the default text is
        // used.
        assertEquals(listOf(1, "error", "", "timeout"), fields(ApiError(IOException("timeout"))))
        assertEquals("An error occurred", ApiError(IOException()).message)
    }

    @Test
    fun theChangeIsShownByTheQuotesType() {
        val view = TextView(Phone.app)
        // One TextView is reused, so a call that sets no text leaves the previous text in place.
        fun shown(item: ItemDef) = view.also { costSummAddPercent.costSummAddPercent(it, item) }.text.toString()
        // Crypto and commodities show the percentage rounded to two places: 1.711922 gives "1.71
        // %", and -0.4987 gives "-0.5 %" with the trailing zero dropped.
        assertEquals("1.71 %", shown(ItemDef(changesPercentage = 1.711922, type = "crypto")))
        assertEquals("-0.5 %", shown(ItemDef(changesPercentage = -0.4987, type = "commodities")))
        assertEquals("$ 0.01", shown(ItemDef(change = 0.0123, type = "forex")))
        // Stocks show the volume with spaces between thousands.
        assertEquals("$1 234 567", shown(ItemDef(volume = 1234567, type = "stocks")))
        assertEquals("$123 456", shown(ItemDef(volume = 123456, type = "stocks")))
        // An empty type sets no text: volume 7 would read "$7", but the view still shows "$123
        // 456" from the line before.
        assertEquals("$123 456", shown(ItemDef(volume = 7, type = "")))
    }

    @Test
    fun theIconAndTheSymbolShareTheNameKey() {
        val icon = CircleImageView(Phone.app)
        val symbol = TextView(Phone.app)
        // Both adapters run on the same item. "DEF" has an icon, so the symbol hides; the other
        // names show "SYM" instead. A background is set in every case.
        for ((name, hasIcon) in listOf("DEF" to true, "Bitcoin USD" to false, "" to false)) {
            val item = ItemDef(symbol = "SYM", name = name)
            imgCurrBindingAdapter.imgCurrBindingAdapter(icon, item)
            txtCurrBindingAdapter.txtCurrBindingAdapter(symbol, item)
            assertNotNull(icon.background)
            assertEquals(name, if (hasIcon) View.GONE else View.VISIBLE, symbol.visibility)
            if (!hasIcon) assertEquals("SYM", symbol.text.toString())
        }
    }

    @Test
    fun theSearchMatchesAnyPartInAnyCase() {
        val tab = Tab1_portfolio()
        // The match is case-insensitive and may fall anywhere in the text. An empty part always
        // matches, a null text never does, and the argument order matters.
        assertTrue(tab.containsIgnoreCase("Bitcoin", "COIN"))
        assertTrue(tab.containsIgnoreCase("Bitcoin", "bit"))
        assertTrue(tab.containsIgnoreCase("Bitcoin", ""))
        assertFalse(tab.containsIgnoreCase("BTC", "Bitcoin"))
        assertFalse(tab.containsIgnoreCase(null, "btc"))
    }

    @Test
    fun roundingKeepsTwoDecimals() {
        assertEquals(1.01, RoundDouble.roundOffDecimal(1.006)!!, 0.0)
        // -2.125 is exact in binary, so the expected -2.12 shows that a tie in the third decimal
        // is not rounded away from zero.
        assertEquals(-2.12, RoundDouble.roundOffDecimal(-2.125)!!, 0.0)
        assertTrue(runCatching { RoundDouble.roundOffDecimal(Double.NaN) }.isFailure)
    }

    @Test
    fun preferencesStoreOnlyTheSupportedTypes() {
        val func = MainFunc()
        // An Int is stored, but a Long is not written at all, so "big" is absent rather than saved
        // under some other type.
        func.setPref("count", 3)
        func.setPref("big", 3L)
        assertEquals(3, func.getPrefInt("count"))
        assertFalse(func.pref.contains("big"))
    }

    @Test
    fun theBinderMapperChecksTheLayoutsTag() {
        val mapper = DataBinderMapperImpl()
        val inflater = LayoutInflater.from(Phone.app)
        val row = inflater.inflate(R.layout.item_def, null)
        // The mapper accepts a root whose tag is "layout/item_def_0". An untagged view throws; a
        // view tagged for another layout throws IllegalArgumentException. A layout the mapper has
        // no binding for gives null without looking at the tag.
        assertTrue(mapper.getDataBinder(null, row, R.layout.item_def) is ItemDefBindingImpl)
        // Only the message after "view " is compared, so how the view prints itself doesn't
        // matter.
        assertEquals("must have a tag", runCatching { mapper.getDataBinder(null, View(Phone.app), R.layout.item_def) }.exceptionOrNull()?.message?.substringAfter("view "))
        val wrong = View(Phone.app).apply { tag = "layout/item_new_0" }
        assertTrue(runCatching { mapper.getDataBinder(null, wrong, R.layout.item_def) }.exceptionOrNull() is IllegalArgumentException)
        assertNull(mapper.getDataBinder(null, wrong, R.layout.alert_dialog))
        // Tags map back to layout ids, and an unknown tag maps to 0.
        assertEquals(R.layout.item_def, mapper.getLayoutId("layout/item_def_0"))
        assertEquals(0, mapper.getLayoutId("layout/unknown_0"))
    }

    @Test
    fun loadMoreAsksOnceAtTheEndUntilLoaded() {
        // The list sits in a real activity so that it is laid out and can scroll; its 30 rows are
        // more than the screen holds.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity)
        val manager = LinearLayoutManager(activity)
        list.layoutManager = manager
        list.adapter = CurrencyAdapter(ArrayList(List(30) { ItemDef(symbol = "S$it", name = "N$it") }), object : CurrencyAdapter.OnItemClickListener {
            override fun onItemClick(item: ItemDef) {}
        })
        activity.setContentView(list)
        var asked = 0
        val scroll = RecyclerViewLoadMoreScroll(manager)
        scroll.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() { asked++ }
        })
        list.addOnScrollListener(scroll)
        // Passing time lets the first layout run before scrolling.
        Phone.pass(100)
        list.scrollBy(0, 100)
        assertEquals(0, asked)
        list.scrollBy(0, 100000)
        // Reaching the end asks once. Going back up and down again does not ask while a load is
        // pending; setLoaded allows the next request.
        assertEquals(1, asked)
        list.scrollBy(0, -500)
        list.scrollBy(0, 100000)
        assertEquals(1, asked)
        scroll.setLoaded()
        list.scrollBy(0, -500)
        list.scrollBy(0, 100000)
        assertEquals(2, asked)
    }
}
