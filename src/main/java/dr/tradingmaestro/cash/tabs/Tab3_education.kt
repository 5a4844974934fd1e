/*
 * Builds the view for this tab: it logs its creation, fetches two HeadViewModel instances from VM,
 * inflates the data-binding layout and hands it the first of them, with no other listeners or
 * logic.
 */
package dr.tradingmaestro.cash.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import dr.tradingmaestro.cash.Main.VM
import dr.tradingmaestro.cash.databinding.FragmentTab3EducationBinding
import dr.tradingmaestro.cash.main.LOGS.Companion.showLog
import dr.tradingmaestro.cash.viewModel.HeadViewModel

class Tab3_education : Fragment() {
    /**
     * Set only in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: HeadViewModel
    lateinit var parentViewModel: HeadViewModel
    lateinit var binding: FragmentTab3EducationBinding

//=====================================================================================================================
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        showLog("lifecycle","СОЗДАЕМ Tab3_education")

        //Связываем HeadViewModel с Main and Fragment
        viewModel     = VM.getViewModelFragment(this, requireActivity(),"Tab3_education")
        parentViewModel = VM.getViewModel(requireActivity())

        //Стартуем binding
        binding = FragmentTab3EducationBinding.inflate(inflater, container, false)
        // Layout expressions read this variable, so it is set before the root view is returned.
        binding.viewModel = viewModel

        return binding.root
    }

}
