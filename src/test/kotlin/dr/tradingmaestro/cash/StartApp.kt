/*
 * Runs the app without asserting anything: Splash from setup, then Main once Splash starts it.
 * Each step prints the screen if it changed and any new toast, then passes 100 ms. Each step also
 * checks whether Splash started an activity, and if so builds Main from that intent.
 */
package dr.tradingmaestro.cash

import android.os.SystemClock
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The app's start here (`bash stubs/run app`), not a test: Splash from the launcher, then Main,
 * printing what each screen shows whenever it changes, for about a minute.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun run() {
        Phone.boot()
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        var activity: android.app.Activity = splash
        var shown = listOf<String>()
        var toast: String? = null
        // Two clocks are used. Uptime, which Phone.pass advances, stamps the printed times; the
        // wall clock ends the loop. Each step sleeps 50 ms of real time for 100 ms of passed time,
        // so a minute can print times up to about 120 s.
        val start = SystemClock.uptimeMillis()
        val end = System.currentTimeMillis() + 60000
        while (System.currentTimeMillis() < end) {
            val screen = listOf(activity.javaClass.simpleName + screenName(activity)) + Phone.screen(activity)
            if (screen != shown) {
                shown = screen
                println("==== %5.1f s ".format((SystemClock.uptimeMillis() - start) / 1000.0) + screen.joinToString("\n  "))
            }
            ShadowToast.getTextOfLatestToast()?.takeIf { it != toast }?.let { toast = it; println("==== toast: $it") }
            Phone.pass(100)
            // Reading the next started activity removes it, so each start by Splash builds one
            // Main.
            shadowOf(splash).nextStartedActivity?.let {
                activity = Robolectric.buildActivity(Main::class.java, it).setup().get()
            }
        }
    }

    /**
     * For Main, adds the current destination and the bottom bar's titles, with "*" before the
     * checked one.
     */
    private fun screenName(activity: android.app.Activity) =
        if (activity is Main) " / " + activity.navController.currentDestination?.label +
            " / bar: " + (0 until activity.binding.bottomNavigationView.menu.size()).map { activity.binding.bottomNavigationView.menu.getItem(it) }
                .joinToString { (if (it.isChecked) "*" else "") + it.title }
        else ""
}
