/*
 * Shows a celebration screen. Its arguments carry a string resource id and a currency list, which
 * CurrencyHelper renders into the message text. The action button and onComplete both open the
 * same dialog. newInstance only builds the argument Bundle, and the caller must attach it before
 * onViewCreated, because requireArguments throws otherwise. The screen is tracked each time its
 * view is created.
 */
package com.galrevik.stories

import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.galrevik.stories.dialog.CurrencyHelper
import com.galrevik.stories.model.Currency
import app.api.model.BundleUtils
import app.api.model.Completable
import dialogs.DialogFactory2
import res.LayoutIds
import res.StringIds
import app.res2.ViewIds

class CelebrationFragment : Fragment(), Completable {

    companion object {
        /**
         * The keys "text" and "currencies" must match the ones read back in onViewCreated.
         */
        fun newInstance(
            text: Int, currencies: ArrayList<Currency>
        ): Bundle = Bundle().apply {
            putInt("text", text)
            putParcelableArrayList("currencies", currencies)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(LayoutIds.fragmentCelebration, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = requireArguments()
        val text = args.getInt("text")
        // A missing list is treated as empty, so rendering always receives a non-null list.
        val currencyList =
            BundleUtils.getParcelableList(args, "currencies", Currency::class.java).orEmpty()

        // ResponseSetter keeps this fragment's view, so the rendered SpannableString is written
        // into this screen's message text.
        CurrencyHelper.renderCurrencies(
            context = requireContext(),
            stringResId = text,
            currencies = currencyList,
            callback = ResponseSetter(view)
        )

        view.findViewById<Button>(ViewIds.actionButton).apply {
            this.text = resources.getText(StringIds.celebrationButtonLabel)
            setOnClickListener {
                onButtonClick()
            }
        }

        TrackingDispatcher.instance.trackScreen(requireActivity(), ScreenName.CELEBRATION_SCREEN)
    }

    private fun onButtonClick() {
        showDialog()
    }

    /**
     * Writes the rendered currency message into messageText, looking the view up again on each
     * response.
     */
    private class ResponseSetter(
        private val view: View
    ) : CurrencyHelper.CurrencyCallback {
        override fun onResponse(response: SpannableString) {
            view.findViewById<TextView>(ViewIds.messageText).text = response
        }
    }

    override fun onComplete() {
        showDialog()
    }

    private fun showDialog() {
        DialogFactory2.create(
            requireActivity()
        ).show()
    }
}
