/*
 * Drives the Main activity end to end under Robolectric. Each test boots Phone, builds and sets up
 * a fresh Main, then acts through the bottom bar, the nav controller or the fragments' bindings.
 * Helpers read the current destination label and the checked bar item, fetch the fragment shown in
 * the head nav host after Phone.pass(100), and wait through Phone.waitFor for a list to hold more
 * than one row.
 */
package dr.tradingmaestro.cash

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import dr.tradingmaestro.cash.adapters.CurrencyAdapter
import dr.tradingmaestro.cash.main.MainFunc
import dr.tradingmaestro.cash.models.RssArticle
import dr.tradingmaestro.cash.tabs.OneNew
import dr.tradingmaestro.cash.tabs.Reg
import dr.tradingmaestro.cash.tabs.Tab1_portfolio
import dr.tradingmaestro.cash.tabs.Tab2_news
import dr.tradingmaestro.cash.tabs.Tab3_education
import dr.tradingmaestro.cash.tabs.Tab4_autotrading
import dr.tradingmaestro.cash.viewModel.HeadViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainTest {
    private lateinit var controller: ActivityController<Main>
    private val main get() = controller.get()

    @Before
    fun start() {
        // Phone.boot runs before the activity is built, so whatever it prepares is in place for
        // Main's onCreate.
        Phone.boot()
        controller = Robolectric.buildActivity(Main::class.java).setup()
    }

    /**
     * Labels serve as names: tab destinations carry layout names, while OneNew and RegOk carry
     * class names.
     */
    private val label get() = main.navController.currentDestination!!.label.toString()
    private val bar get() = main.binding.bottomNavigationView
    /**
     * single fails unless exactly one bar item is checked, so a bar with none or two selected also
     * fails.
     */
    private fun checked() = (0 until bar.menu.size()).map { bar.menu.getItem(it) }.single { it.isChecked }.itemId
    /**
     * Passes time first so pending fragment transactions settle, then takes the primary navigation
     * fragment of the head host's child manager; the unchecked cast throws if a different fragment
     * is on top.
     */
    private inline fun <reified T : Fragment> shown(): T = Phone.pass(100).let {
        main.supportFragmentManager.findFragmentById(R.id.head)!!.childFragmentManager.primaryNavigationFragment as T
    }
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { Phone.texts(list.getChildAt(it)) }
    /**
     * Waits for more than one item because a list showing only the loader placeholder already
     * holds one; the extra pass lets the rows lay out before rows() reads them.
     */
    private fun loaded(list: RecyclerView) = Phone.waitFor(20000) { list.adapter!!.itemCount > 1 }.also { Phone.pass(100) }

    @Test
    fun theBarLeadsToEachTabAndFollowsTheDestination() {
        assertEquals(listOf("Portfolio", "News", "Education", "Autotrading"), (0 until bar.menu.size()).map { bar.menu.getItem(it).title })
        bar.selectedItemId = R.id.news
        // Comparing label and checked item as a pair shows both in one failure message.
        assertEquals("fragment_tab2_news" to R.id.news, label to checked())
        bar.selectedItemId = R.id.portfolio
        assertEquals("fragment_tab1_portfolio" to R.id.portfolio, label to checked())
        // popped back, not stacked: nothing lies below the portfolio
        assertNull(main.navController.previousBackStackEntry)

        // The autotrading and education items open fragment_reg rather than their tabs, passing
        // type "2" and "1".
        bar.selectedItemId = R.id.autotrading
        assertEquals("fragment_reg", label)
        assertEquals("2", main.navController.currentBackStackEntry!!.arguments!!.getString("type"))
        bar.selectedItemId = R.id.education
        assertEquals("1", main.navController.currentBackStackEntry!!.arguments!!.getString("type"))
        // The bar stays visible on the registration form.
        assertEquals(View.VISIBLE, bar.visibility)

        // The success screen, unlike the form, hides the bar.
        main.toRegOk()
        assertEquals("RegOk" to View.GONE, label to bar.visibility)
    }

    @Test
    fun thePortfolioShowsTheQuotesOfTheActiveCategory() {
        val tab = shown<Tab1_portfolio>()
        // Calling loadMoreData directly shows the placeholder: the adapter holds one item with
        // loader true until the quotes arrive.
        tab.loadMoreData()
        assertTrue((tab.binding.currency.adapter as CurrencyAdapter).items.single().loader)
        assertTrue(loaded(tab.binding.currency))
        assertEquals(listOf("Crypto", "Forex", "Stocks", "Commodities"), rows(tab.binding.categories).map { it.single() })
        // Only the first category starts active.
        assertEquals(listOf(true, false, false, false), tab.binding.categories.let { (it.adapter as dr.tradingmaestro.cash.adapters.CategoryAdapter).items.map { c -> c.act } })
        assertEquals(listOf("BTCUSD", "Bitcoin USD", "$ 67234.51", "1.71 %"), rows(tab.binding.currency)[0])

        tab.binding.categories.getChildAt(1).performClick()
        Phone.pass(100)
        assertTrue(loaded(tab.binding.currency))
        // Clicking the second category (index 1) sets typeCurrency to 2, so types count from 1 in
        // list order.
        assertEquals(2, tab.typeCurrency)
        assertEquals("EUR/USD", rows(tab.binding.currency)[0][1])
        assertTrue(rows(tab.binding.currency)[0][3].startsWith("$ "))
    }

    @Test
    fun theSearchKeepsMatchingNamesOrSymbolsAfterAPause() {
        val tab = shown<Tab1_portfolio>()
        assertTrue(loaded(tab.binding.currency))
        val adapter = tab.binding.currency.adapter as CurrencyAdapter
        tab.binding.search.setText("ethereum")
        Phone.pass(500)
        // After 500 the list still holds all four quotes, so the filter waits longer than that; by
        // 700 it has been applied.
        assertEquals(4, adapter.itemCount)
        Phone.pass(200)
        assertEquals(listOf("ETHUSD"), adapter.items.map { it.symbol })
        tab.binding.search.setText("sol")
        Phone.pass(700)
        // "ethereum" and "sol" each narrow the list to one quote, matching by name or symbol.
        assertEquals(listOf("SOLUSD"), adapter.items.map { it.symbol })
        tab.binding.search.setText("eth ")
        Phone.pass(700)
        // A trailing space in "eth " still yields only ETHUSD.
        assertEquals(listOf("ETHUSD"), adapter.items.map { it.symbol })
        tab.binding.search.setText("")
        Phone.pass(700)
        // Clearing the text restores all four quotes after the same pause.
        assertEquals(4, adapter.itemCount)
    }

    @Test
    fun theNewsListTheFeedAndOpenAnArticle() {
        bar.selectedItemId = R.id.news
        val news = shown<Tab2_news>()
        assertTrue(loaded(news.binding.news))
        val row = rows(news.binding.news)[0]
        assertEquals("Bitcoin climbs above \$67,000 as ETF inflows continue", row[0])

        news.binding.news.getChildAt(0).findViewById<View>(R.id.Constraint1).performClick()
        Phone.pass(100)
        val article = shown<OneNew>()
        // Opening an article hides the bar; the title below must equal the clicked row's headline,
        // and the WebView's last URL shows that the link was passed through.
        assertEquals("OneNew" to View.GONE, label to bar.visibility)
        assertEquals(row[0], article.binding.title.text.toString())
        assertTrue(shadowOf(article.binding.web).lastLoadedUrl.startsWith("https://www.investing.com/news/"))
        // back returns to the news tab through Main.toBackNavigate.
        article.binding.back.performClick()
        assertEquals("fragment_tab2_news", label)

        // An article with no link raises an "Error Link" toast instead of opening OneNew.
        shown<Tab2_news>().onItemClick(RssArticle(null, "no link", null, null, null, null, null, null, null, null, null, null))
        assertEquals("Error Link", ShadowToast.getTextOfLatestToast())

        // a failed fetch ends the loading: the placeholder row goes
        val tab = shown<Tab2_news>()
        // Reflection overwrites HeadViewModel's private url field, so the next loadMoreData
        // fetches this address and fails.
        HeadViewModel::class.java.getDeclaredField("url").apply { isAccessible = true }.set(tab.viewModel, "https://www.investing.com/rss/none.rss")
        tab.loadMoreData()
        assertTrue(Phone.waitFor(20000) { tab.viewModel.listNews.value!!.isEmpty() })
    }

    @Test
    fun aClosedMainOpensNoRegistrationDialog() {
        controller.pause().stop().destroy()
        // pass(7500) lets any timed work run after destroy; no dialog may appear from a closed
        // Main.
        Phone.pass(7500)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun theRegistrationScreenPostsTheOrderThenShowsSuccess() {
        // toReg("1") opens the form for education; each click below fills one more field, and the
        // toast names the next missing one.
        main.toReg("1")
        val reg = shown<Reg>()
        reg.binding.createAccount.performClick()
        assertEquals("Must fill correct Email", ShadowToast.getTextOfLatestToast())
        reg.binding.email.setText("ann@example.org")
        reg.binding.createAccount.performClick()
        assertEquals("Must fill Name", ShadowToast.getTextOfLatestToast())
        reg.binding.name.setText("Ann")
        reg.binding.createAccount.performClick()
        assertEquals("Must fill Phone Number", ShadowToast.getTextOfLatestToast())
        reg.binding.phone.setText("4915112345678")
        reg.binding.createAccount.performClick()
        assertTrue(Phone.waitFor(20000) { label == "RegOk" })
        assertEquals("1", MainFunc().getRegOk())
        // The order must also have been appended as a JSON line with the entered email and phone
        // to this file under the working directory.
        assertTrue(File(".standins/out/orders.jsonl").readLines().any { "\"email\":\"ann@example.org\"" in it && "\"phone\":\"4915112345678\"" in it })

        main.findViewById<View>(R.id.toPortfolio).performClick()
        assertEquals("fragment_tab1_portfolio", label)
        // Once an order has gone through, toReg goes straight to RegOk instead of the form.
        main.toReg("2")
        assertEquals("RegOk", label)
    }

    @Test
    fun educationAndAutotradingOpenBoundToTheirViewModel() {
        // Navigates by destination id, bypassing the bar, yet the bar still ends with autotrading
        // checked.
        main.navController.navigate(R.id.tab3_education)
        val education = shown<Tab3_education>()
        // assertSame checks that the binding holds the fragment's own view model instance.
        assertSame(education.viewModel, education.binding.viewModel)
        assertEquals(listOf("Education"), Phone.texts(education.binding.root))
        main.navController.navigate(R.id.tab4_autotrading)
        val autotrading = shown<Tab4_autotrading>()
        assertSame(autotrading.viewModel, autotrading.binding.viewModel)
        assertEquals("fragment_tab4_autotrading" to R.id.autotrading, label to checked())
    }
}
