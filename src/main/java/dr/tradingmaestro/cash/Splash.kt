/*
 * Runs the launch screen: it counts app starts, uploads device and advertising identifiers once,
 * sets up push tagging and waits for install-attribution data before handing over to Main.
 * onCreate bumps a stored start counter, may start a background advertising-ID lookup that posts
 * parameters through Repository, initialises OneSignal, then calls isInternetNext. With a
 * connection, a stored naming plus skip_appsflyer "1" goes straight to checkModerLocal; otherwise
 * AppsFlyer is started, and its conversion callbacks store the campaign naming, tag the push user
 * and call checkModerLocal once, guarded by alreadyLaunch. checkModerLocal logs locale data and
 * openMain starts Main and finishes this activity, while without a connection a retry sheet
 * repeats the check.
 */
package dr.tradingmaestro.cash

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.facebook.applinks.AppLinkData
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.irozon.alertview.AlertActionStyle
import com.irozon.alertview.AlertStyle
import com.irozon.alertview.AlertTheme
import com.irozon.alertview.AlertView
import com.irozon.alertview.objects.AlertAction
import com.onesignal.OneSignal
import dr.tradingmaestro.cash.databinding.ActivitySplashWinBinding
import dr.tradingmaestro.cash.ext.NetworkInfo
import dr.tradingmaestro.cash.ext.plusAssign
import dr.tradingmaestro.cash.main.LOGS
import dr.tradingmaestro.cash.main.MainFunc
import dr.tradingmaestro.cash.repo.Repository
import dr.tradingmaestro.cash.retrofit.PARAMETERS
import dr.tradingmaestro.cash.retrofit.ResId
import dr.tradingmaestro.cash.viewModel.HeadViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import io.temp123temp1.el.main.TestInternet
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.TimeZone

/**
 * Activity state here is shared between the AppsFlyer listener callbacks and checkModerLocal, so
 * the campaign fields and alreadyLaunch outlive any single callback.
 */
class Splash : AppCompatActivity() {

    lateinit var binding: ActivitySplashWinBinding
    lateinit var viewModel: HeadViewModel
    val func = MainFunc()

    var timeZone = ""
    var lang = ""

    /**
     * Built in a property initializer with this before onCreate runs; it is only queried later,
     * from isInternet.
     */
    private val tInternet = TestInternet(this)

    /**
     * Filled from the conversion keys af_status, campaign and campaign_id; campaign and
     * campaign_id fall back to "none" when the data lacks them.
     */
    var AF_campaign = ""
    var AF_campaign_id = ""
    var AF_af_status = ""

    /**
     * Holds the parameter-upload subscription created in saveParam.
     */
    private val compositeDisposable = CompositeDisposable()
    var mainRepository = Repository()

    /**
     * Lets the success and failure conversion callbacks reach checkModerLocal at most once between
     * them, even if AppsFlyer calls back more than once.
     */
    var alreadyLaunch = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash_win)
        // The counter is stored as text; empty means no earlier start and is read as "0". Example:
        // stored "4" becomes 5, is saved as "5" and logged. Non-numeric text would make toInt
        // throw.
        var countStart = func.getCountStart()
        if (countStart == "") countStart = "0"
        val countPush = countStart.toInt() + 1
        func.setCountStart(countPush.toString())

        viewModel = getViewModel(this)
        viewModel.sendLog("start ${packageName} = ${countPush} times")

        // Only a successful upload in saveParam stores "1", so after a failed or skipped upload
        // the lookup runs again on the next start.
        if (func.getSentAdID() != "1") {
            getAdvertisingId()
        }
        // OneSignal is set up before the connectivity check, so the package tag is sent on every
        // start whichever route follows.
        initOneSignal()
        // The deferred app link is only logged and has no effect on where the splash goes next.
        AppLinkData.fetchDeferredAppLinkData(this,
            object : AppLinkData.CompletionHandler {
                override fun onDeferredAppLinkDataFetched(fetchedAppLinkData: AppLinkData?) {
                    LOGS.showLog("FACEBOOK DEEP LINK $fetchedAppLinkData")
                }
            })
        isInternetNext()
    }

    /**
     * Example: skip_appsflyer "1" with stored naming "abc" skips AppsFlyer and continues at once;
     * any other flag value, or an empty naming, starts AppsFlyer and leaves the next step to its
     * callbacks. init must run before start, which initAppsFlyer guarantees here.
     */
    fun isInternetNext() {
        if (isInternet()) {
            if (getString(R.string.skip_appsflyer) == "1") {
                if (func.getNaming().isNotEmpty()) checkModerLocal()
                else {
                    initAppsFlyer()
                    AppsFlyerLib.getInstance().start(this)
                }
            } else {
                initAppsFlyer()
                AppsFlyerLib.getInstance().start(this)
            }
        } else showAlert()
    }

    fun showAlert() {
        val alert = AlertView(
            "Нет интернета",
            "",
            AlertStyle.BOTTOM_SHEET
        )
        // The retry action reruns the whole check, so each failed retry shows a new sheet.
        alert.addAction(AlertAction("Попробовать снова", AlertActionStyle.DEFAULT, { action: AlertAction ->
            isInternetNext()
        }))
        alert.setTheme(AlertTheme.LIGHT)
        alert.show(this)
    }

    private fun checkModerLocal() {
        try {
            // TimeZone.toString gives the zone's full descriptive text, not just its ID; the
            // language code read next is overwritten by displayLanguage below, so the logged lang
            // is the display name.
            timeZone = TimeZone.getDefault().toString()
            lang = Locale.getDefault().language.toString()
        } catch (e: Exception) {
        }
        try {
            lang = Locale.getDefault().displayLanguage.toString()
        } catch (e: Exception) {
        }
        LOGS.showLog("TIME ZONE=" + timeZone + ";  LANG=" + lang + ";  ")
        // Empty values only produce a log entry; openMain runs in every case.
        if (timeZone.isEmpty() || lang.isEmpty()) viewModel.sendLog("checkBot_local [${packageName}] BOT = lang=" + lang + "; timeZone=" + timeZone)

        openMain()
    }


    private fun openMain() {
        // The event is registered before Main starts; finish removes the splash so Back does not
        // return to it.
        func.regAppFlyerEvent(this, "запуск заглушки", "launch", "1")
        startActivity(Intent(this, Main::class.java))
        finish()
    }


    /**
     * Anything other than true, including null, counts as offline.
     */
    private fun isInternet(): Boolean = tInternet.isConnectedToInternet() == true

    // Logs the SHA hash of each signing certificate
    private fun getHash() {
        try {
            // A missing package or digest algorithm is swallowed and simply logs nothing.
            val info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            for (signature in info.signatures) {
                // A fresh digest per signature keeps each logged Base64 hash tied to one
                // certificate.
                val md: MessageDigest = MessageDigest.getInstance("SHA")
                md.update(signature.toByteArray())
                LOGS.showLog("HASH === " + Base64.encodeToString(md.digest(), Base64.DEFAULT))
            }
        } catch (e: PackageManager.NameNotFoundException) {
        } catch (e: NoSuchAlgorithmException) {
        }
    }


    //=========================================================
    // APPSFLYER
    //=========================================================
    private fun initAppsFlyer() {
        getHash()
        LOGS.showLog("PACKAGE=${packageName}")
        val conversionListener: AppsFlyerConversionListener = object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {
                if (data == null)
                    // A null map only registers an error event and does not reach checkModerLocal.
                    func.regAppFlyerEvent(application, "нет информации от AppsFlyer", "error", "1")
                else {
                    var s = ""
                    for ((key, value) in data) {
                        LOGS.showLog("APPFLYER: conversion_attribute:  " + key + " = " + value)
                        if (key == "af_status") AF_af_status = value.toString()
                        if (key == "campaign") AF_campaign = value.toString()
                        if (key == "campaign_id") AF_campaign_id = value.toString()
                        // Builds one log line such as "af_status=Organic; campaign=x; " from every
                        // entry.
                        s += "$key=$value; "
                    }

                    viewModel.sendLog("getAppsFlyer info[${packageName}]: ${s}")

                    if (AF_campaign.isEmpty()) AF_campaign = "none"
                    // Stored naming and naming ID are written only when empty, so the first
                    // attribution received is kept across later launches.
                    if (func.getNaming().isEmpty()) func.setNaming(AF_campaign)
                    if (AF_campaign_id.isEmpty()) AF_campaign_id = "none"
                    if (func.getNamingID().isEmpty()) func.setNamingID(AF_campaign_id)
                    try {
                        // The campaign is split on the devider resource and the second part
                        // becomes the naming tag. Example: with devider "_" and campaign "a_b",
                        // "b" is sent. A campaign without the divider has no d[1], and the
                        // resulting exception is caught and logged; "none" tags the user as
                        // organic.
                        val d = AF_campaign.split(getString(R.string.devider))

                        if (d[0] != "none") oneSignalSubscribe(d[1])
                        else oneSignalSubscribeOrganic()

                    } catch (e: Exception) {
                        LOGS.showLog("MainActivity-initAppsFlyer- ОШИБКА NAMING")
                    }

                    // Only the first of the success and failure callbacks continues to
                    // checkModerLocal.
                    if (!alreadyLaunch) {
                        alreadyLaunch = true
                        checkModerLocal()
                    }

                }
            }

            override fun onConversionDataFail(error: String?) {
                LOGS.showLog("APPFLYER: error onConversionDataFail :  $error")
                viewModel.sendLog("getAppsFlyer ERROR info[${packageName}]")
                // A failed conversion still continues to Main, just without campaign data.
                if (!alreadyLaunch) {
                    alreadyLaunch = true
                    checkModerLocal()
                }
            }

            override fun onAppOpenAttribution(data: MutableMap<String, String>?) {
                // Open attribution data is only logged.
                data?.map {
                    LOGS.showLog("APPFLYER: onAppOpenAttribution: ${it.key} = ${it.value}")
                }
            }

            override fun onAttributionFailure(error: String?) {
                LOGS.showLog("APPFLYER: error onAttributionFailure :  $error")
            }
        }

        // The listener is registered here; tracking begins only when isInternetNext calls start
        // afterwards.
        AppsFlyerLib.getInstance().init(getString(R.string.apps_flyer_key), conversionListener, this)
    }


    //========================================================================================
    //=============== ONESIGNAL ================================================================
    //========================================================================================
    private fun oneSignalSubscribe(naming: String) {
        LOGS.showLog(" - ПОДПИСЫВАЕМСЯ НА naming=$naming")
        // Each tag sets a key on the OneSignal user, so a later call with the same key replaces
        // the value.
        OneSignal.sendTag("naming", naming)
    }

    private fun oneSignalSubscribePackage() {
        LOGS.showLog(" - ПОДПИСЫВАЕМСЯ НА package=$packageName")
        OneSignal.sendTag("package", packageName)
    }

    private fun oneSignalSubscribeOrganic() {
        LOGS.showLog(" - ПОДПИСЫВАЕМСЯ НА package_organic=$packageName")
        OneSignal.sendTag("package_organic", packageName)
    }

    private fun initOneSignal() {
        // Verbose output goes to logcat while on-screen alerts are turned off.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        // OneSignal Initialization
        OneSignal.initWithContext(this)
        // The app ID is set after initWithContext, with the context already supplied.
        OneSignal.setAppId(getString(R.string.one_signal))

        // app is in FOREGROUND
        OneSignal.setNotificationWillShowInForegroundHandler { notificationReceivedEvent ->
            val notification = notificationReceivedEvent.notification
            Log.e("ONESIGNAL", "setNotificationWillShowInForegroundHandler GET PUSH=" + notification.additionalData)
            // Completing with the notification lets it display even while the app is in the
            // foreground.
            notificationReceivedEvent.complete(notificationReceivedEvent.notification)
        }

// app is in INAPP Message
        OneSignal.setInAppMessageClickHandler { action ->
            val clickName = action.clickName
            val clickUrl = action.clickUrl
            val closesMessage = action.doesCloseMessage()
            val firstClick = action.isFirstClick
            Log.e("ONESIGNAL", "setInAppMessageClickHandler   clickName=" + clickName + ";  clickUrl=" + clickUrl + ";   closesMessage=" + closesMessage + ";    firstClick=" + firstClick)
        }

// app is in BACKGROUND/KILLED
        OneSignal.setNotificationOpenedHandler { result ->
            val actionId = result.action.actionId
            val title = result.notification.title
            Log.e("ONESIGNAL", "setNotificationOpenedHandler actionId=" + actionId + ";  title=" + title + ";")
        }


        val deviceState = OneSignal.getDeviceState()

        val pushToken = deviceState!!.pushToken
        // userId and pushToken are only logged here.
        val userId = deviceState.userId

        Log.e("ONESIGNAL", "userId=" + userId + ";  pushToken=" + pushToken)

        // The package tag is sent on every start, independent of attribution.
        oneSignalSubscribePackage()
    }

    //===============================
    //  СБОР ПАРАМЕТРОВ
    //===============================
    fun getIMEI(context: Context): String {
        // From Android 10 on the telephony ID is never read and ANDROID_ID is returned directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        } else {
            val mTelephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Without the phone-state permission deviceId throws; ANDROID_ID is used then.
            val deviceId = try { mTelephony.deviceId } catch (e: SecurityException) { null }
            // A null device ID, whether returned or caused by the caught SecurityException, falls
            // back to ANDROID_ID.
            return if (deviceId != null) {
                deviceId
            } else {
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            }
        }
    }

    private fun saveParam(advertising_id: String) {
        // Called from the AsyncTask thread in getAdvertisingId; the network request is subscribed
        // on the io scheduler and its results are delivered on the main thread.
        val appsflyer_id = AppsFlyerLib.getInstance().getAppsFlyerUID(application)
        val model = Build.MODEL
        val userAgent = System.getProperty("http.agent")
        //IP
        val ipAddress = NetworkInfo.getIPAddress(true)

        val imei = getIMEI(this)

        // Combines the AppsFlyer UID, package, advertising ID, model, user agent and device ID;
        // idfa is left empty and os is fixed to "android".
        val par = PARAMETERS(
            appsflyer_id,
            pkg = packageName,
            ad_id = advertising_id,
            idfa = "",
            os = "android",
            model = model,
            useragent = userAgent,
            imei = imei
        )

        LOGS.showLog("ПАРАМЕТРЫ: par=" + par)

        val disposable = mainRepository.param(par)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<ResId>() {
                override fun onNext(id: ResId) {
                    LOGS.showLog("param result=|" + id + "|")
                    viewModel.sendLog("sendAdvertiserID[${packageName}] OK = " + id)
                    // Marks the upload done so onCreate skips it on later starts; onError stores
                    // nothing, so a failure is retried next start.
                    func.sentAdID("1")
                }

                override fun onError(e: Throwable) {
                    LOGS.showLog("param error=|" + e + "|")
                    viewModel.sendLog("sendAdvertiserID[${packageName}] ERROR = " + e)
                }

                override fun onComplete() {
                }
            })

        // Uses the plusAssign extension to add the subscription to the composite.
        compositeDisposable += disposable
    }


    private fun getAdvertisingId() {
        // The advertising-ID call blocks, so it runs on AsyncTask's executor; the listed
        // exceptions are swallowed and a null ID skips the upload.
        AsyncTask.execute {
            try {
                val adInfo: AdvertisingIdClient.Info? = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext)

                val advertising_id = adInfo?.id
                LOGS.showLog("advertising_id = " + advertising_id)
                advertising_id?.let { saveParam(it) }
            } catch (e: IOException) {
            } catch (e: GooglePlayServicesRepairableException) {
            } catch (e: GooglePlayServicesNotAvailableException) {
            }
        }
    }

    companion object VM {
        fun getViewModel(activity: FragmentActivity): HeadViewModel {
            // The factory ignores the requested class and always builds a HeadViewModel titled
            // "Splash"; ViewModelProviders caches per owner, so it runs only the first time for
            // that activity.
            return ViewModelProviders.of(activity, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel?> create(aClass: Class<T>): T {
                    return HeadViewModel(activity.application, activity, "Splash") as T
                }
            }).get(HeadViewModel::class.java)
        }

        fun getViewModelFragment(fragment: Fragment, activity: FragmentActivity, title: String = ""): HeadViewModel {
            // Scoped to the fragment while the activity supplies the constructor arguments; title
            // defaults to an empty string.
            return ViewModelProviders.of(fragment, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel?> create(aClass: Class<T>): T {
                    return HeadViewModel(activity.application, activity, title) as T
                }
            }).get(HeadViewModel::class.java)
        }
    }

}

fun Fragment.hideKeyboard() {
    // Does nothing when the fragment has no view or is not attached to an activity.
    view?.let { v ->
        activity?.let {
            it.hideKeyboard(v)
        }
    }
}

fun Activity.hideKeyboard() {
    // Falls back to a new View when nothing has focus, so a View is always passed on.
    this.hideKeyboard(this.currentFocus ?: View(this))
}

/**
 * Hides the soft keyboard for the window holding the given view, with flags 0.
 */
fun Context.hideKeyboard(view: View) {
    (this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}
