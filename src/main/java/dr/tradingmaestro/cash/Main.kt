/*
 * Hosts the app's single activity, which joins a navigation graph, a bottom menu, a shared
 * HeadViewModel and a registration flow. Bottom-menu taps open the portfolio or news destinations,
 * and the other two items go through toReg. toReg skips the form and goes to RegOk once MainFunc
 * reports the registration flag as "1". startTmer7 arms a seven-second timer whose finish opens a
 * dialog that cannot be cancelled; the dialog checks the user's input, offers a dial-code spinner
 * built from countries.json, and sends the data through Repository on an IO thread. A result sets
 * the flag and closes the dialog, and onDestroy cancels both the timer and any pending request.
 */
package dr.tradingmaestro.cash

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Patterns
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import com.appsflyer.AppsFlyerLib
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dr.tradingmaestro.cash.adapters.CodeAdapter
import dr.tradingmaestro.cash.application.Application
import dr.tradingmaestro.cash.databinding.ActivityMainWinBinding
import dr.tradingmaestro.cash.ext.plusAssign
import dr.tradingmaestro.cash.main.LOGS
import dr.tradingmaestro.cash.main.MainFunc
import dr.tradingmaestro.cash.models.ItemCountryInfo
import dr.tradingmaestro.cash.repo.Repository
import dr.tradingmaestro.cash.retrofit.PARAMETERS_REQUEST
import dr.tradingmaestro.cash.retrofit.RequestResult
import dr.tradingmaestro.cash.viewModel.HeadViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.Locale

class Main : AppCompatActivity(), CodeAdapter.OnItemClickListener {

    companion object VM {
        /**
         * Builds the activity-scoped HeadViewModel through a custom factory so it can receive the
         * application, the activity and the fixed title "Main"; the factory runs only when this
         * activity has no instance yet, so repeated calls return the same object.
         */
        fun getViewModel(activity: FragmentActivity): HeadViewModel {
            val factory = object : ViewModelProvider.Factory {
                override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                    @Suppress("UNCHECKED_CAST")
                    return HeadViewModel(activity.application, act = activity, title = "Main") as T
                }
            }
            return ViewModelProviders.of(activity, factory).get(HeadViewModel::class.java)
        }
        /**
         * Same as getViewModel but scoped to the given fragment, so each fragment gets its own
         * HeadViewModel with its own title while still holding the activity.
         */
        fun getViewModelFragment(fragment: Fragment, activity: FragmentActivity, title: String = ""): HeadViewModel {
            val factory = object : ViewModelProvider.Factory {
                override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                    @Suppress("UNCHECKED_CAST")
                    return HeadViewModel(activity.application, act = activity, title = title) as T
                }
            }
            return ViewModelProviders.of(fragment, factory).get(HeadViewModel::class.java)
        }
    }
    /**
     * Set in onCreate; reading these before onCreate throws because they are lateinit.
     */
    lateinit var binding: ActivityMainWinBinding
    lateinit var navController: NavController
    lateinit var viewModel: HeadViewModel
    /**
     * Holds the registration flag through getRegOk and setRegOk, which decides whether toReg,
     * startTmer7 and the dialog run.
     */
    val mainFunc = MainFunc()
    /**
     * Counts down 7 s with a tick each second. Only onFinish matters: it opens the registration
     * dialog. onDestroy cancels it.
     */
    val timer = object: CountDownTimer(7000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Whole seconds left, e.g. 6999 ms gives 6.
            val sec: Long = millisUntilFinished / 1000L
            LOGS.showLog("TIME = $sec")
        }
        override fun onFinish() {
            LOGS.showLog("TIMER STOP!")
            showAlert()
        }
    }

    /**
     * Removes only the top destination; it does nothing to the bottom-menu check until the
     * destination listener runs.
     */
    fun toBackNavigate() {
        navController.popBackStack()
    }

    /**
     * Used only for getNaming when building the registration request.
     */
    val func = MainFunc()
    private val compositeDisposable = CompositeDisposable()
    /**
     * Supplies the Observable that the dialog's create button subscribes to.
     */
    var mainRepository: Repository = Repository()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before the view model is bound and before the NavController is
        // looked up in it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main_win)

        viewModel = getViewModel(this)
        binding.viewModel = viewModel

        // R.id.head is the navigation host inside the layout just set; the lookup fails if the
        // layout lacks it.
        navController = this.findNavController(R.id.head)

        navController.addOnDestinationChangedListener { _, destination, _ ->

            hideKeyboard()

            LOGS.showLog("",navController.currentDestination!!.label.toString() + " XXX onDestinationChanged: " + destination.label.toString())

            // The bottom menu is hidden only on the destinations labelled OneNew and RegOk, so the
            // article view and the registration-done screen fill the window; every other label
            // shows it.
            if (destination.label.toString() != "OneNew" && destination.label.toString() !="RegOk") {
                binding.bottomNavigationView.visibility = View.VISIBLE
            }
            else {
                binding.bottomNavigationView.visibility = View.GONE
            }
            // Re-applied on every destination change so each screen pans the window rather than
            // resizing it when the keyboard opens.
            this.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)

            // Navigation can also come from back presses or toNew, so the checked menu item is
            // synced here rather than only on taps.
            bottomMenuUnderline()
        }

        // Returning true for every item lets the menu mark the tapped item as selected.
        binding.bottomNavigationView.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                when (item.itemId) {
                    R.id.portfolio -> {
                        // Pops back to the portfolio entry instead of pushing it, so it stays the
                        // root and every screen above it is removed; skipped when portfolio is
                        // already showing.
                        if (navController.currentDestination?.label!! != "fragment_tab1_portfolio")
                            navController.popBackStack(R.id.tab1_portfolio, false)
                    }
                    R.id.news -> {
                        // Pushes news on top; the label check stops a second tap from stacking a
                        // duplicate news entry.
                        if (navController.currentDestination?.label!! != "fragment_tab2_news")
                            navController.navigate(R.id.tab2_news)
                    }
                    R.id.education -> {
                        // Education and autotrading never open their own tabs from here; they
                        // start registration with type "1" or "2".
                        toReg("1")
                    }
                    R.id.autotrading -> {
                        toReg("2")
                    }
                }
                return true
            }
        })
    }

    /**
     * Checks the menu item whose tab label matches the current destination; any other label leaves
     * the previous check in place.
     */
    private fun bottomMenuUnderline() {
        LOGS.showLog("НАЖАЛИ XXX  " + navController.currentDestination?.label)

        if (navController.currentDestination?.label!! == "fragment_tab1_portfolio") {
            binding.bottomNavigationView.menu.findItem(R.id.portfolio).setChecked(true)
        }
        else if (navController.currentDestination?.label!! == "fragment_tab2_news") {
            binding.bottomNavigationView.menu.findItem(R.id.news).setChecked(true)
        }
        else if (navController.currentDestination?.label!! == "fragment_tab3_education") {
            binding.bottomNavigationView.menu.findItem(R.id.education).setChecked(true)
        }
        else if (navController.currentDestination?.label!! == "fragment_tab4_autotrading") {
            binding.bottomNavigationView.menu.findItem(R.id.autotrading).setChecked(true)
        }
    }

    override fun onBackPressed() {
        LOGS.showLog("НАЖАЛИ BACK [Main]")
        super.onBackPressed()
    }

    /**
     * The timer is cancelled first so onFinish cannot open a dialog on a finishing activity, and
     * clearing the disposables drops pending requests so onNext never runs afterwards.
     */
    override fun onDestroy() {
        stopSec()
        compositeDisposable.clear()
        super.onDestroy()
    }

    /**
     * The destination reads the "link" and "title" keys; the action id belongs to the news
     * destination, so the call only resolves while news is current.
     */
    fun toNew(url: String, title: String) {
        val args = Bundle()
        args.putString("link", url)
        args.putString("title", title)
        navController.navigate(R.id.action_tab2_news_to_oneNew, args)
    }
    /**
     * Stops the pop-up timer first so the dialog cannot appear over the registration screen; with
     * the flag already "1" it goes straight to the done screen.
     */
    fun toReg(type: String) {
        stopSec()
        if (mainFunc.getRegOk() == "1")
            toRegOkWithoutAction()
        else {
            val args = Bundle()
            args.putString("type", type)
            navController.navigate(R.id.reg, args)
        }
    }

    fun toPortfolio() {
        navController.popBackStack(R.id.tab1_portfolio, false)
    }

    /**
     * Sets the flag before navigating, so later toReg and startTmer7 calls treat the user as
     * registered; the action id must be taken from the reg destination.
     */
    fun toRegOk() {
        mainFunc.setRegOk()
        navController.navigate(R.id.action_reg_to_regOk)
    }

    /**
     * Navigates by destination id rather than an action, so it works from whichever screen is
     * current.
     */
    fun toRegOkWithoutAction() {
        mainFunc.setRegOk()
        navController.navigate(R.id.regOk)
    }

    /**
     * Arms the pop-up only for unregistered users; cancelling first makes each call start a fresh
     * seven-second count.
     */
    fun startTmer7() {
        LOGS.showLog("startTmer7...")
        if (mainFunc.getRegOk() != "1") {
            stopSec()
            LOGS.showLog("НАЧИНАЕМ...")
            startSec()
        }
    }

    fun startSec(){
        timer.start()
    }

    fun stopSec() {
        timer.cancel()
    }

    /**
     * Builds the registration dialog, shows it, then fills the country spinner in the same
     * main-thread call, so the list is in place before the user can touch it.
     */
    fun showAlert() {
        val dialog = AlertDialog.Builder(this).create()
        val inflater = this.layoutInflater
        val dialogView: View = inflater.inflate(R.layout.alert_dialog, null)

        val email: EditText = dialogView.findViewById(R.id.email)
        val name: EditText = dialogView.findViewById(R.id.name)
        val phone: EditText = dialogView.findViewById(R.id.phone)
        val citycode: Spinner = dialogView.findViewById(R.id.citycode)
        val create_account: Button = dialogView.findViewById(R.id.create_account)

        create_account.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var need = false
                // Checks run in order and stop at the first failure, so only one toast appears per
                // press; the city code is never checked because the spinner always has a
                // selection.
                if (email.text.toString() == "") {
                    need = true
                    LOGS.showToast("Must fill correct Email")
                } else if (!isValidEmail(email.text.toString())) {
                    need = true
                    LOGS.showToast("Must fill correct Email")
                } else if (name.text.toString() == "") {
                    need = true
                    LOGS.showToast("Must fill Name")
                } else if (phone.text.toString() == "") {
                    need = true
                    LOGS.showToast("Must fill Phone Number")
                }

                if (!need) {
                    // The spinner item is "dialCode#name#flag#isoCode", so index 3 sends the ISO
                    // code, e.g. "+1#Canada#…#CA" sends "CA".
                    val par = PARAMETERS_REQUEST(
                        email.text.toString(),
                        name.text.toString(),
                        phone.text.toString(),
                        citycode.selectedItem.toString().split("#")[3],
                        func.getNaming(),
                        AppsFlyerLib.getInstance().getAppsFlyerUID(application)
                    )
                    LOGS.showLog("REQUEST: par=" + par)
                    // Held in compositeDisposable together with any earlier requests from this
                    // dialog, and cancelled in onDestroy.
                    compositeDisposable += mainRepository.sendRequest(par)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableObserver<RequestResult>() {
                            override fun onComplete() {
                            }

                            // On error the dialog stays open and the flag stays unset, so the user
                            // can press the button again.
                            override fun onError(e: Throwable) {
                                LOGS.showLog("sendRequest error=|" + e + "|")
                            }

                            override fun onNext(data: RequestResult) {
                                LOGS.showLog("sendRequest result=|" + data + "|")
                                // The first result marks the user registered and closes the dialog
                                // without navigating anywhere.
                                mainFunc.setRegOk()
                                dialog.dismiss()
                            }
                        })
                }
            }})

        dialog.setView(dialogView)
        // Not cancellable, so the only way out of the dialog is a successful request.
        dialog.setCancelable(false)
        dialog.show()

        // Replaces countries each time the dialog opens; getJsonDataFromAsset returns null when
        // the asset cannot be read.
        val jsonFile = getJsonDataFromAsset(Application.appContext)
        countries = Gson().fromJson(jsonFile, object : TypeToken<List<ItemCountryInfo>>() {}.type)

        // An ISO code or "NONE"; with no match actIndex stays 0 and the first country is selected.
        var userCountry = getUserCountry(this)
        var actIndex = 0

        LOGS.showLog("СТРАНА " + userCountry)

        var codesList = mutableListOf<String>()
        var cnt = 0
        countries.forEach {item ->
            if (item.isoCode == userCountry)
                actIndex = cnt
            // Every entry uses this field order, and all later code splits on "#" by position.
            codesList.add(item.dialCode + "#" + item.name + "#" + item.flag + "#" + item.isoCode)
            ++cnt
        }

        // Passes this activity as the click listener, whose onItemClick only logs.
        val adapter = CodeAdapter(this, codesList, this)
        citycode.adapter = adapter
        citycode.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, p1: View?, pos: Int, id: Long) {
                LOGS.showLog("pos: " + pos + " " + codesList[pos])
                // Keeps the country name (field 1) of the chosen entry.
                actualName = codesList[pos].split("#")[1]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        citycode.setSelection(actIndex)

        // Prefills the phone with the selected dial code minus "+", e.g. "+44" gives "44"; this
        // happens before the watcher is attached, so it triggers no filtering.
        phone.setText(citycode.selectedItem.toString().split("#")[0].replace("+", ""))
        phone.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int,
                                           count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int,
                                       before: Int, count: Int) {
                // The name is read before the list is rebuilt so the same country can be selected
                // again afterwards.
                val selectedName = citycode.selectedItem.toString().split("#")[1]
                LOGS.showLog("АКТУАЛЬНЫЙ = " + selectedName)

                codesList = mutableListOf()
                cnt = 0
                countries.forEach {item ->
                    var text = "+" + phone.text
                    // Text with no digit 1–9, e.g. "+" or "+00", is treated as empty, and empty
                    // text matches every country.
                    if (text.indexOfAny(charArrayOf('1','2','3','4','5','6','7','8','9')) < 0)
                        text = ""
                    val dialCode = item.dialCode + ""
                    // Matches in both directions: typed "+4479" contains dial code "+44", and
                    // typed "+4" is contained in "+44".
                    if (text.isEmpty() || text.contains(dialCode) || dialCode.contains(text))
                        codesList.add(item.dialCode + "#" + item.name + "#" + item.flag + "#" + item.isoCode)
                    ++cnt
                }
                // Nothing matched the whole number: match by its first digit only. A first
                // character other than 1–9 (e.g. "0") lists every country, so the list is never
                // empty.
                if (codesList.size == 0) {
                    countries.forEach {item ->
                        var text = "+" + phone.text.toString().substring(0, 1)
                        if (text.indexOfAny(charArrayOf('1','2','3','4','5','6','7','8','9')) < 0)
                            text = ""
                        val dialCode = item.dialCode + ""
                        if (text.isEmpty() || text.contains(dialCode) || dialCode.contains(text))
                            codesList.add(item.dialCode + "#" + item.name + "#" + item.flag + "#" + item.isoCode)
                    }
                }
                // Finds the previous country's position in the new list; if that name is gone,
                // actIndex keeps the value it held before.
                cnt = 0
                codesList.forEach {item ->
                    val countryName = item.split("#")[1]
                    if (countryName == selectedName)
                        actIndex = cnt
                    ++cnt
                }

                // Swaps the adapter's data in place, then reselects, because the old position may
                // point to another entry now.
                adapter.changeItems(codesList)
                citycode.setSelection(actIndex)
            }

        })
    }

    /**
     * use closes the reader whether or not reading succeeds; any IOException is logged and turned
     * into null.
     */
    fun getJsonDataFromAsset(context: Context, fileName: String = "countries.json"): String? {
        val jsonString: String
        try {
            jsonString = context.assets.open(fileName).bufferedReader().use {
                it.readText()
            }
        } catch (ioException: IOException) {
            ioException.printStackTrace()
            return null
        }
        return jsonString
    }

    /**
     * Written only by the spinner's selection listener.
     */
    var actualName: String = ""
    var countries: ArrayList<ItemCountryInfo> = arrayListOf()

    /**
     * Prefers the SIM's country, then the network's (skipped on CDMA phones), accepting only
     * two-letter codes; any exception or missing code yields "NONE".
     */
    fun getUserCountry(context: Context): String {
        try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val simCountry = tm.simCountryIso
            if (simCountry != null && simCountry.length == 2) { // SIM country code is available
                // Locale.US keeps the upper-casing independent of the device language, e.g. "ca"
                // always becomes "CA" to match isoCode.
                return simCountry.uppercase(Locale.US)
            } else if (tm.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                val networkCountry = tm.networkCountryIso
                if (networkCountry != null && networkCountry.length == 2) { // network country code is available
                    return networkCountry.uppercase(Locale.US)
                }
            }
        }
        catch (e: Exception) { }
        return "NONE"
    }

    /**
     * Only logs the label; the spinner's own listener handles selection.
     */
    override fun onItemClick(position: Int, label: String) {
        LOGS.showLog("ВЫБРАЛИ " + label)

    }

    /**
     * Null or empty input is false; otherwise the whole text must match Android's EMAIL_ADDRESS
     * pattern.
     */
    fun isValidEmail(target: CharSequence?): Boolean {
        return if (TextUtils.isEmpty(target)) false else Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }
}
