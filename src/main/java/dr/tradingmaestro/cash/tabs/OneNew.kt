/*
 * Shows one article from its navigation arguments: the title string goes to the title view, and
 * the link string is loaded into the WebView. The back button delegates to Main.toBackNavigate,
 * which the test expects to return to the news tab.
 */
package dr.tradingmaestro.cash.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import dr.tradingmaestro.cash.Main
import dr.tradingmaestro.cash.Main.VM
import dr.tradingmaestro.cash.databinding.FragmentOneNewBinding
import dr.tradingmaestro.cash.main.LOGS.Companion.showLog
import dr.tradingmaestro.cash.viewModel.HeadViewModel

/**
 * One article: its title, and the page at its link in a WebView.
 */
class OneNew : Fragment() {
    lateinit var viewModel: HeadViewModel
    lateinit var binding: FragmentOneNewBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        showLog("lifecycle","СОЗДАЕМ OneNew")

        // The view model comes from Main.VM under the name "OneNew"; the binding only holds it,
        // since no view here is bound to it.
        viewModel = VM.getViewModelFragment(this, requireActivity(), "OneNew")

        binding = FragmentOneNewBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel

        binding.title.text = requireArguments().getString("title")
        // The link argument is required, and a missing one throws here through !!; the test
        // expects the news tab to answer a link-less article with an "Error Link" toast instead.
        binding.web.loadUrl(requireArguments().getString("link")!!)
        // The cast ties this fragment to a Main host; under any other activity the click throws.
        binding.back.setOnClickListener { (activity as Main).toBackNavigate() }

        return binding.root
    }
}
