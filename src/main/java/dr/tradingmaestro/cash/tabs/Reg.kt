/*
 * Runs the registration screen. Each create-account click reads the three inputs and stops at the
 * first failed check with a toast; otherwise it posts a PARAMETERS_REQUEST through
 * Repository.sendRequest on the io scheduler. The reply is observed on the main thread, where
 * onNext logs it and moves to the success screen through Main.toRegOk, while an error is only
 * logged. Every subscription goes into one CompositeDisposable, which onDestroyView clears, so no
 * reply reaches a destroyed view.
 */
package dr.tradingmaestro.cash.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.appsflyer.AppsFlyerLib
import dr.tradingmaestro.cash.Main
import dr.tradingmaestro.cash.Main.VM
import dr.tradingmaestro.cash.databinding.FragmentRegBinding
import dr.tradingmaestro.cash.ext.plusAssign
import dr.tradingmaestro.cash.main.LOGS.Companion.showLog
import dr.tradingmaestro.cash.main.LOGS.Companion.showToast
import dr.tradingmaestro.cash.repo.Repository
import dr.tradingmaestro.cash.retrofit.PARAMETERS_REQUEST
import dr.tradingmaestro.cash.retrofit.RequestResult
import dr.tradingmaestro.cash.viewModel.HeadViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

/**
 * Registration for its type ("1" education, "2" autotrading, "3" a quote): the checks of
 * Main.showAlert, then the order to the backend and, once it is taken, the success screen.
 */
class Reg : Fragment() {
    lateinit var viewModel: HeadViewModel
    lateinit var binding: FragmentRegBinding
    /**
     * Holds the sendRequest subscriptions; clear, unlike dispose, leaves the container usable, so
     * a recreated view can add new ones.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * A fresh Repository per fragment; it holds no state, and its token is read on each call.
     */
    var mainRepository = Repository()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        showLog("lifecycle","СОЗДАЕМ Reg")

        viewModel = VM.getViewModelFragment(this, requireActivity(), "Reg")

        binding = FragmentRegBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel

        val main = activity as Main
        // requireArguments throws if the fragment was opened without arguments. type ("1" or "2"
        // in the test) only appears in the log line below and is not part of the request.
        val type = requireArguments().getString("type")
        binding.createAccount.setOnClickListener {
            val email = binding.email.text.toString()
            val name = binding.name.text.toString()
            val phone = binding.phone.text.toString()
            // Checks run in the order email, name, phone, and only the first failure shows; the
            // test sees the three toasts in that order as each field is filled. Name and phone are
            // only compared with "", so a lone space passes.
            if (!main.isValidEmail(email)) showToast("Must fill correct Email")
            else if (name == "") showToast("Must fill Name")
            else if (phone == "") showToast("Must fill Phone Number")
            else {
                // Country, naming and the AppsFlyer UID are gathered only after all three checks
                // pass, at click time.
                val par = PARAMETERS_REQUEST(email, name, phone, main.getUserCountry(main), main.func.getNaming(),
                    AppsFlyerLib.getInstance().getAppsFlyerUID(main.application))
                showLog("REQUEST type=$type: par=$par")
                // += (the imported plusAssign) puts the subscription into compositeDisposable, so
                // onDestroyView can cancel a request still in flight.
                compositeDisposable += mainRepository.sendRequest(par)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : DisposableObserver<RequestResult>() {
                        override fun onComplete() {}

                        // A failed post is only logged: no toast appears and the user stays on the
                        // form.
                        override fun onError(e: Throwable) {
                            showLog("sendRequest error=|$e|")
                        }

                        // Navigation happens in onNext, not onComplete, so success shows as soon
                        // as a result arrives; the test then expects MainFunc().getRegOk() to
                        // return "1".
                        override fun onNext(data: RequestResult) {
                            showLog("sendRequest result=|$data|")
                            main.toRegOk()
                        }
                    })
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        compositeDisposable.clear()
    }
}
