/*
 * Checks the way from launcher to Main through Splash. Each test starts from Phone.boot, and
 * Robolectric gives each test a fresh application with empty preferences. The tests cover the
 * Application's context and day mode; the launch count, logs and event item that Splash produces
 * before it starts Main; the Android id used as the device id; the offline alert and its retry;
 * and going straight to Main when a naming is already stored. The naming and the launch count
 * reach the app through MainFunc preferences.
 */
package dr.tradingmaestro.cash

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.telephony.TelephonyManager
import android.widget.Button
import androidx.appcompat.app.AppCompatDelegate
import com.google.android.material.bottomsheet.BottomSheetDialog
import dr.tradingmaestro.cash.application.Application
import dr.tradingmaestro.cash.main.MainFunc
import dr.tradingmaestro.cash.main.ModelLogItemPrepare
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    @Before
    fun boot() = Phone.boot()

    @Test
    fun applicationSetsItsContextAndDayMode() {
        // The app's static context must be the very application Robolectric created.
        assertSame(Phone.app, Application.appContext)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun splashCountsTheLaunchLogsItAndHandsOverToMain() {
        // launch waits up to 60 s of passed time for Splash to start Main, and the !! fails the
        // test if it never does.
        val main = Phone.launch()!!
        assertTrue(Phone.splash.isFinishing)
        assertEquals("fragment_tab1_portfolio", main.navController.currentDestination!!.label)
        assertEquals("1", MainFunc().getCountStart())
        val logs = ShadowLog.getLogsForTag("DEFAULT").map { it.msg }
        // The Russian text reads "subscribing to package=…".
        assertTrue(logs.contains(" - ПОДПИСЫВАЕМСЯ НА package=dr.tradingmaestro.cash"))
        assertTrue(logs.any { it.startsWith("FACEBOOK DEEP LINK") })

        // the event log: a LogItem as JSON, with the launch count and the device's ids
        val json = logs.first { it.startsWith("ПАРАМЕТРЫ: itemString=") }
        // The text after the first "=" is the item's JSON, which is parsed back into an object.
        val item = ModelLogItemPrepare.stringToClass(json.substringAfter("="))
        assertEquals("dr.tradingmaestro.cash", item.packageName)
        assertEquals("start dr.tradingmaestro.cash = 1 times", item.log)
        // This is the Android id that Phone.boot wrote into the secure settings.
        assertEquals("a1b2c3d4e5f60718", item.androidID)
        assertEquals(item.androidID, item.uniqueID)
        assertTrue(item.UID!!.isNotEmpty())

        // AppsFlyer answers once a process: the second launch skips it with a stored naming
        MainFunc().setNaming("campaign_sub")
        // With 0 ms, waitFor checks only once and passes no time, so Splash must start Main during
        // its own setup; the count then reaches "2".
        assertTrue(Phone.launch(0) != null)
        assertEquals("2", MainFunc().getCountStart())
    }

    @Test
    fun belowAndroid10WithoutThePhonePermissionTheAndroidIdNamesTheDevice() {
        // The activity is built without setup, so its startup code doesn't run and only getIMEI is
        // used.
        val splash = Robolectric.buildActivity(Splash::class.java).get()
        shadowOf(Phone.app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setReadPhoneStatePermission(false)
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is set to Android 9 through reflection and restored in finally, even if an
        // assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        try {
            assertEquals("a1b2c3d4e5f60718", splash.getIMEI(Phone.app))
            assertEquals("a1b2c3d4e5f60718", Splash.getViewModel(splash).getIMEI(Phone.app))
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun withoutConnectionAnAlertOffersARetryThatChecksAgain() {
        // A stored naming lets Splash go straight to Main (see the last test), so only the missing
        // connection holds it back here.
        MainFunc().setNaming("campaign_sub")
        val connectivity = shadowOf(Phone.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // The current network info is kept so that it can be restored later.
        val online = (Phone.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        val alert = ShadowDialog.getLatestDialog() as BottomSheetDialog
        // "Нет интернета" means "no internet".
        assertTrue(Phone.texts(alert.window!!.decorView).contains("Нет интернета"))

        // still offline: the retry shows the alert again
        retry(alert)
        val again = ShadowDialog.getLatestDialog()
        // A retry while still offline shows a new dialog object, not the old one again.
        assertNotSame(alert, again)
        assertTrue(again.isShowing)

        connectivity.setActiveNetworkInfo(online)
        retry(again)
        assertTrue(!again.isShowing)
        // Once back online, a retry closes the alert and Splash starts Main.
        assertEquals(Main::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    private fun retry(alert: android.app.Dialog) {
        val buttons = arrayListOf<android.view.View>()
        // The button is found by its text, "Попробовать снова" ("try again"); single() fails
        // unless exactly one view matches.
        alert.window!!.decorView.findViewsWithText(buttons, "Попробовать снова", android.view.View.FIND_VIEWS_WITH_TEXT)
        (buttons.single() as Button).performClick()
        // Passing time lets work posted by the click run before the caller checks.
        Phone.pass(100)
    }

    @Test
    fun aStoredNamingSkipsTheAttribution() {
        MainFunc().setNaming("campaign_sub")
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        assertEquals(Main::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }
}
