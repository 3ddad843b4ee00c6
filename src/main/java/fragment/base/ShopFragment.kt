/*
 * Handles the result of a shop purchase for screens that show a currency toolbar. It observes a
 * shared view model's ShoppingStatus and sends each final status to a dialog or to a subclass
 * hook. After that it detaches the observer, resets the view model, and calls onStateHandled and
 * then renderStatus. IN_PROGRESS and INITIAL leave the observer attached. Because a handled state
 * removes the observer, subclasses must call onSubmitStarted for each new submission, or its
 * result is never shown.
 */
package fragment.base

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import app.res2.ViewIds
import com.galrevik.stories.api.BlockedResponse
import com.galrevik.stories.dialog.DialogFactory
import com.galrevik.stories.model.Currency
import com.galrevik.stories.win.shop.ShoppingStatus
import dialogs.DialogFactory2
import wallet.ui.CurrencyToolbarFragment

abstract class ShopFragment : CurrencyToolbarFragment() {
    /** The toolbar of the screen's own layout (id toolbar). */
    protected val toolbar: Toolbar get() = requireView().findViewById(ViewIds.toolbar)
    protected fun setToolbarTitle(title: String) { toolbar.title = title }

    protected open fun showGenericError() {
        DialogFactory2
            .create(requireContext())
            .show()
    }

    abstract fun showInternetConnectionError()
    abstract fun showCurrencies2(currencies: List<Currency>)
    abstract fun showPrize(
        prize: Any?,
    )

    private fun showNotFoundDialog() {
        DialogFactory.showNotFoundDialog(requireActivity())
    }

    private fun showBlockedDialog(details: BlockedResponse.ErrorDetails?) {
        DialogFactory.showPrizeBuyingBlockedDialog(requireActivity(), details)
    }

    private fun showRedemptionLimitDialog() {
        DialogFactory.showRedemptionLimitDialog(requireActivity())
    }

    private fun showParticipationLimitDialog() {
        DialogFactory.showParticipationLimitDialog(requireActivity())
    }

    private fun showRecaptchaDialog() {
        DialogFactory2
            .create(requireContext())
            .show()
    }

    /**
     * Created lazily and scoped to this fragment, so subclasses and handleViewState share one
     * instance.
     */
    protected val viewModel2: PrizeDetailsViewModel by viewModels<PrizeDetailsViewModel>()

    protected fun observeViewModel() {
        viewModel2.stateLiveData.observe(viewLifecycleOwner) {
            handleViewState(fragment = this, state = it)
        }
    }

    /** Attaches the state observer for a new submission; a handled state detaches it. */
    protected fun onSubmitStarted() {
        // Removing first keeps a repeated call from stacking a second observer, which would handle
        // each state twice.
        viewModel2.stateLiveData.removeObservers(viewLifecycleOwner)
        observeViewModel()
    }

    abstract fun onStateHandled()
    abstract fun renderStatus(
        status: ShoppingStatus.Status
    )

    private fun handleViewState(fragment: ShopFragment, state: ShoppingStatus) {
        when (state.status) {
            ShoppingStatus.Status.SUCCESS -> fragment.showPrize(state.param)
            ShoppingStatus.Status.MISSING_PRIZE,
            ShoppingStatus.Status.NON_EXISTING -> fragment.showNotFoundDialog()
            ShoppingStatus.Status.BLOCKED -> fragment.showBlockedDialog((state.error as? BlockedResponse)?.errorDetails)
            ShoppingStatus.Status.REDEMPTION_LIMIT -> fragment.showRedemptionLimitDialog()
            // The error must be a list; non-Currency items are dropped, so [currencyA, "x"] shows
            // only currencyA. A non-list error or an empty result shows nothing, but the cleanup
            // below still runs.
            ShoppingStatus.Status.NO_CURRENCY -> (state.error as? List<*>)?.mapNotNull { it as? Currency }
                ?.let { currencies ->
                    if (currencies.isNotEmpty()) {
                        fragment.showCurrencies2(currencies)
                    }
                }
            ShoppingStatus.Status.PARTICIPATION_LIMIT_REACHED -> fragment.showParticipationLimitDialog()
            ShoppingStatus.Status.INTERNET_CONNECTION_ERROR -> fragment.showInternetConnectionError()
            ShoppingStatus.Status.RECAPTCHA_ERROR -> fragment.showRecaptchaDialog()
            ShoppingStatus.Status.GENERIC_ERROR -> fragment.showGenericError()
            // Pending states keep the observer attached.
            ShoppingStatus.Status.IN_PROGRESS,
            ShoppingStatus.Status.INITIAL -> return
        }

        // The cleanup runs for every non-pending state, so no later state reaches this fragment
        // until onSubmitStarted attaches the observer again.
        fragment.viewModel2.stateLiveData.removeObservers(fragment.viewLifecycleOwner)
        fragment.viewModel2.reset()
        fragment.onStateHandled()
        fragment.renderStatus(state.status)
    }
}
