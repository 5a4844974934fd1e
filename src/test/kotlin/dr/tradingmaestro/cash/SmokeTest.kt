package dr.tradingmaestro.cash

import android.os.Looper
import com.facebook.internal.FacebookInitProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START")
        android.provider.Settings.Secure.putString(app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(android.content.pm.Signature("3082"))
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "dr.tradingmaestro.cash.FacebookInitProvider")
        val splash = Robolectric.buildActivity(Splash::class.java).setup().get()
        for (i in 0 until 30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); Thread.sleep(500)
            val next = shadowOf(splash).nextStartedActivity
            if (next != null) { println("NEXT=" + next); val main = Robolectric.buildActivity(Main::class.java, next).setup().get()
                for (j in 0 until 10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); Thread.sleep(300) }
                val rv = main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.currency)
                println("ROWS=" + rv.adapter!!.itemCount)
                return }
        }
        throw AssertionError("no Main")
    }
}
