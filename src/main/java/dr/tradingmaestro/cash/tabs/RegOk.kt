/*
 * Shows the success screen after an order. It binds the view model obtained under the name "RegOk"
 * and routes its single button to Main.toPortfolio. The test expects the bottom bar to be hidden
 * here, and a later toReg call to land on this screen again rather than on the form.
 */
package dr.tradingmaestro.cash.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import dr.tradingmaestro.cash.Main
import dr.tradingmaestro.cash.Main.VM
import dr.tradingmaestro.cash.databinding.FragmentRegOkBinding
import dr.tradingmaestro.cash.main.LOGS.Companion.showLog
import dr.tradingmaestro.cash.viewModel.HeadViewModel

/**
 * Says that the registration is done; its button returns to the portfolio.
 */
class RegOk : Fragment() {
    lateinit var viewModel: HeadViewModel
    lateinit var binding: FragmentRegOkBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        showLog("lifecycle","СОЗДАЕМ RegOk")

        viewModel = VM.getViewModelFragment(this, requireActivity(), "RegOk")

        binding = FragmentRegOkBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel

        // The cast ties this fragment to a Main host; the test expects the click to reach
        // fragment_tab1_portfolio.
        binding.toPortfolio.setOnClickListener { (activity as Main).toPortfolio() }

        return binding.root
    }
}
