/*
 * Footer row of the club list. Once bound, its card opens the club info URL in the web view
 * screen, using the navigation controller found from the row's view.
 */
package com.galrevik.stories.club

import android.view.View
import com.galrevik.stories.login.WebViewFragment
import com.google.android.material.card.MaterialCardView
import androidx.navigation.Navigation
import app.res2.ViewIds

class FooterViewHolder(itemView: View) : ClubAdapter.ClubViewHolder(itemView) {
    private val cardView = itemView.findViewById<MaterialCardView>(ViewIds.footer_card)

    /**
     * Navigates to the web view with Usage.OTHER and a null third argument. The nav controller is
     * found from the holder's itemView.
     */
    private fun openInfoPage(holder: FooterViewHolder, infoUrl: String?, v: View?) {
        Navigation.findNavController(holder.itemView)
            .navigate(
                ViewIds.action_to_web_view,
                WebViewFragment.createArguments(
                    infoUrl,
                    WebViewFragment.Usage.OTHER,
                    (null as String?)
                )
            )
    }

    fun bind(infoUrl: String) {
        // Each bind replaces the click listener, so a recycled footer opens the URL from its
        // latest bind.
        cardView.setOnClickListener { v -> openInfoPage(this, infoUrl, v) }
    }
}
