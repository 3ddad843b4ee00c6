/*
 * Gives typed access to the views of loading_layout: inflate builds the layout, and bind looks up
 * the root and its container, icon and loading text children.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galrevik.stories.R

/** View binding of layout loading_layout, written by hand: the build runs no view-binding generator. */
class LoadingLayoutBinding private constructor(
    val root: LinearLayout,
    val container: LinearLayout,
    val icon: ImageView,
    val loadingText: TextView
) {
    companion object {
        /**
         * Inflates with no parent and without attaching, so the caller must add root to a view
         * hierarchy.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LoadingLayoutBinding =
            bind(inflater.inflate(R.layout.loading_layout, null, false))

        /**
         * Throws ClassCastException when view is not a LinearLayout.
         */
        @JvmStatic
        fun bind(view: View): LoadingLayoutBinding = LoadingLayoutBinding(
            view as LinearLayout,
            view.findViewById(R.id.container),
            view.findViewById(R.id.icon),
            view.findViewById(R.id.loading_text)
        )
    }
}
