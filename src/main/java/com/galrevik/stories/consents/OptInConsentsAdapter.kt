/*
 * Shows a list of the consents that are still pending, each row with a title, a collapsible body
 * and an accept switch. setConsents filters the incoming list into items and redraws the list;
 * onBindViewHolder hands each consent to its holder's bindConsent, which collapses the row and
 * wires the switch. Flipping a switch writes isAccepted straight onto the Consent object and
 * toggles its id in ConsentController, so the items hold the user's current choices.
 */
package com.galrevik.stories.consents

import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.galrevik.stories.R
import com.galrevik.stories.model.Consent
import app.api.model.isPendingConsent

class OptInConsentsAdapter : ConsentsAdapter(false) {
    override fun getItemViewType(position: Int): Int {
        // Every position reports the same view type.
        return 5
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun setConsents(consentResponse: List<Consent>?) {
        // Replaces the list rather than merging: a null list leaves the adapter empty, and
        // consents failing isPendingConsent are dropped.
        items.clear()
        consentResponse?.forEach { consent ->
            if (isPendingConsent(consent)) {
                items.add(consent)
            }
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ConsentsAdapter.ConsentHolder, position: Int) {
        val consent = items[position]
        holder.bindConsent(consent)
    }

    class ConsentViewHolder(itemView: View) : ConsentsAdapter.ConsentHolder(itemView) {
        private var titleView: TextView = itemView.findViewById(R.id.consent_title)
        private var toggleButton: Button = itemView.findViewById(R.id.read_more_button)
        private var detailsContainer: LinearLayout = itemView.findViewById(R.id.consent_details_container)
        private var bodyView: TextView = itemView.findViewById(R.id.consent_body)
        private val acceptSwitch: SwitchCompat = itemView.findViewById(R.id.consent_accept_switch)
        /**
         * Expansion belongs to the holder rather than the consent, and bindConsent resets
         * it.
         */
        private var expanded = false

        init {
            toggleButton.setOnClickListener { onToggleClicked(itemView) }
        }

        private fun onToggleClicked(view: View) {
            expanded = !expanded
            val iconRes = if (expanded) R.drawable.qo_round_arrow_drop_up_24 else R.drawable.qo_round_arrow_drop_down_24
            if (expanded) {
                toggleButton.setText(view.context.getString(R.string.read_less_text))
                detailsContainer.visibility = View.VISIBLE
            } else {
                toggleButton.setText(view.context.getString(R.string.read_more_text))
                detailsContainer.visibility = View.GONE
            }
            toggleButton.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(view.context, iconRes),
                null
            )
        }

        override fun bindConsent(consent: Consent?) {
            titleView.text = consent?.title
            bodyView.text = consent?.description + "\n" + consent?.body
            // Setting expanded to true and then toggling flips it to false, so every bind,
            // including of a recycled holder, starts collapsed with the read-more text and the
            // down arrow.
            expanded = true
            onToggleClicked(itemView)
            // The old listener is removed first so that setting isChecked for the new consent does
            // not fire onAcceptedChanged for the consent this holder showed before.
            acceptSwitch.setOnCheckedChangeListener(null)
            acceptSwitch.isChecked = consent != null && consent.isAccepted
            acceptSwitch.setOnCheckedChangeListener { button: CompoundButton, isChecked: Boolean ->
                onAcceptedChanged(consent, button, isChecked)
            }
        }

        private fun onAcceptedChanged(consent: Consent?, button: CompoundButton, isChecked: Boolean) {
            // Writing onto the model keeps the choice across rebinds and lets the fragment read it
            // from items; a null consent passes a null id to the controller.
            consent?.isAccepted = isChecked
            ConsentController.getInstance().toggleConsentId(consent?.id)
        }
    }
}
