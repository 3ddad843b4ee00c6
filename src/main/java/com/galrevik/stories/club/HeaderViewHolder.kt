/*
 * Header row of the club list. It shows an info button only when a non-blank info URL is bound,
 * and a tap on it opens that URL in the web view screen.
 */
package com.galrevik.stories.club

import android.view.View
import android.widget.ImageView
import com.galrevik.stories.login.WebViewFragment
import androidx.navigation.Navigation
import app.res2.ViewIds

class HeaderViewHolder(itemView: View) : ClubAdapter.ClubViewHolder(itemView) {
    val imageView: ImageView = itemView.findViewById(ViewIds.info_button)

    private fun openInfoPage(holder: HeaderViewHolder, infoUrl: String?, v: View?) {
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

    fun bind(infoUrl: String?) {
        // A null or blank URL hides the button with INVISIBLE, so it still takes its space in the
        // layout. This happens after showError, where no club is set.
        if (infoUrl.isNullOrBlank()) {
            imageView.visibility = View.INVISIBLE
        } else {
            imageView.visibility = View.VISIBLE
            // The listener is set only for a usable URL. An invisible view gets no taps, so a
            // listener left from an earlier bind is not reached.
            imageView.setOnClickListener { v -> openInfoPage(this, infoUrl, v) }
        }
    }
}
