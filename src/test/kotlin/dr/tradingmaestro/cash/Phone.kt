package dr.tradingmaestro.cash

import android.app.Activity
import android.content.pm.Signature
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.facebook.internal.FacebookInitProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Does the part of a phone that Robolectric leaves out, then runs the app the way a user does:
 * Splash from the launcher, Main once Splash starts it.
 */
object Phone {
    val app: android.app.Application get() = RuntimeEnvironment.getApplication()

    /** A signed package with an Android id, the Facebook provider from the manifest, no Play services. */
    fun boot() {
        // Binding the advertising-id action is refused, as on a phone without Play services.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START")
        // Gives the app's own package info a signature, so code that reads it finds one.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("3082"))
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "${app.packageName}.FacebookInitProvider")
    }

    /** Lets time pass on the main looper and for the background threads (network, SDKs). */
    fun pass(ms: Long) {
        // Each round moves the main looper 100 ms but sleeps only 50 ms; pass(150) runs two rounds
        // (200 ms), pass(0) none.
        var left = ms
        while (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            left -= 100
        }
    }

    /** Waits up to ms for the condition, checking it as time passes. */
    fun waitFor(ms: Long, condition: () -> Boolean): Boolean {
        var left = ms
        // Checks before any time passes, so ms = 0 checks once; waitFor(500) checks four times
        // over 600 ms.
        while (!condition()) {
            if (left <= 0) return false
            pass(200)
            left -= 200
        }
        return true
    }

    /** The Splash that launch started last. */
    lateinit var splash: Splash

    /** Launches Splash and returns Main once Splash has started it (null if it never does). */
    fun launch(ms: Long = 60000): Main? {
        splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        var started: android.content.Intent? = null
        // When time runs out, started stays null and launch returns null.
        waitFor(ms) { started = shadowOf(splash).nextStartedActivity; started != null }
        return started?.let { Robolectric.buildActivity(Main::class.java, it).setup().get() }
    }

    /** The texts a user sees: every shown TextView (an empty field by its hint), top to bottom. */
    fun texts(view: View?): List<String> = when {
        view == null || !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is EditText && view.text.isEmpty() -> listOf("[${view.hint ?: ""}]")
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        else -> emptyList()
    }

    /** What the screen shows: the activity's texts, then those of an open dialog. */
    fun screen(activity: Activity): List<String> {
        // The latest dialog stays reported after it is dismissed, hence the isShowing check.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        return texts(activity.window.decorView) + (dialog?.let { listOf("--- dialog:") + texts(it.window!!.decorView) } ?: emptyList())
    }
}
