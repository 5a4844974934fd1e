/*
 * Keeps a process-wide context and a MainFunc instance in companion fields that onCreate assigns
 * once, and exposes non-null getters over them for other code to read.
 */
package dr.tradingmaestro.cash.application

import android.content.Context

import androidx.appcompat.app.AppCompatDelegate

import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger

import dr.tradingmaestro.cash.main.MainFunc

class Application :  android.app.Application() {
    override fun onCreate() {
        super.onCreate()
        contextApp = this
        func = MainFunc()

        if (FacebookSdk.isInitialized()) {
            AppEventsLogger.activateApp(this)
        }

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    override fun onLowMemory() {
        super.onLowMemory()
    }

    companion object {
        var contextApp : Context? = null
        var func : MainFunc? = null
        /**
         * Throws if read before onCreate has assigned func; the binding adapters read it and
         * discard the value, so they fail the same way.
         */
        val appFunction :MainFunc
            get () = func!!
        val appContext : Context
            get() = contextApp!!
    }
}
