/*
 * Wraps one private SharedPreferences file for typed reads and writes, and sends AppsFlyer events.
 * Every write goes through the generic setPref, which picks the typed put from the value's runtime
 * type. The readers return 0, false, 0f or an empty string when a key is absent. The named
 * accessors at the end store each value as a String under a fixed key, so they must be read back
 * with getPrefString.
 */
package dr.tradingmaestro.cash.main

import android.content.Context
import android.content.SharedPreferences
import com.appsflyer.AppsFlyerLib
import dr.tradingmaestro.cash.application.Application

class MainFunc {

    val APP_PREFERENCES = "crypto_preferences"
    lateinit var pref: SharedPreferences



    init {
        pref = Application.appContext.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)
    }




    /**
     * Only Int, String, Boolean and Float are stored. Any other type, such as Long or Double, is
     * only logged and nothing is written, although apply still runs.
     */
    fun <T> setPref(name: String, value: T){

        val editor = pref.edit()

        when(value){
            is Int -> { editor.putInt(name, value) }
            is String -> { editor.putString(name, value) }
            is Boolean -> { editor.putBoolean(name, value) }
            is Float -> { editor.putFloat(name, value) }
            else -> {
                LOGS.showLog("ERROR", "Undefined Type of variable")
            }
        }

        // apply writes to disk in the background, while the new value is visible to reads through
        // this preferences object at once.
        editor.apply()
    }

    fun getPrefString(name: String): String{



        // The contains check makes an absent key return the default given here rather than depend
        // on the getter's fallback.
        var value = ""

        if(pref.contains(name)){
            value = pref.getString(name, "")!!
        }

        return value
    }

    fun getPrefInt(name: String): Int{


        var value = 0

        if(pref.contains(name)){
            value = pref.getInt(name,0)
        }

        return value
    }

    fun getPrefBoolean(name: String): Boolean{


        var value = false

        if(pref.contains(name)){
            value = pref.getBoolean(name,false)
        }

        return value
    }

    fun getPrefFloat(name: String): Float{

        var value = 0f

        if(pref.contains(name)){
            value = pref.getFloat(name,0f)
        }

        return value
    }


    fun regAppFlyerEvent(
        ctx: Context,
        name: String,
        key: String,
        value: String
    ){

        // Each event carries exactly one key-value pair, built from the given key and value.
        val eventValue: MutableMap<String, Any> =
            HashMap()

        eventValue[key] = value

        AppsFlyerLib.getInstance().logEvent(ctx, name, eventValue)

    }


    /**
     * The values are kept as Strings, so a flag such as setRegOk's default "1" reads back as text,
     * not as a number.
     */
    fun sentAdID(v: String) = setPref("ad_ok", v)

    fun getSentAdID() = getPrefString("ad_ok")

    fun setCountStart(v: String) = setPref("cstart", v)

    fun getCountStart() = getPrefString("cstart")

    fun setRegOk(v: String = "1") = setPref("regok", v)

    fun getRegOk()  = getPrefString("regok")

    fun setNaming(v: String) {
        setPref("naming", v)
    }

    fun getNaming(): String {
        return getPrefString("naming")
    }

    fun setNamingID(v: String) {
        setPref("naming_id", v)
    }

    fun getNamingID(): String {
        return getPrefString("naming_id")
    }


}
