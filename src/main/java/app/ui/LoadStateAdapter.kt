/*
 * Load-state adapter whose single row shows a progress bar while loading and hides it otherwise.
 * The paging library decides when the row exists and which LoadState it gets. This adapter only
 * inflates the row and toggles the bar's visibility.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.res2.ResourceIdsI
import app.res2.ViewIds
import androidx.paging.LoadState

class LoadStateAdapter : androidx.paging.LoadStateAdapter<LoadStateAdapter.LoadStateViewHolder>() {

    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) {
        holder.updateVisibility(loadState)
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadStateViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(ResourceIdsI.itemLoadState, parent, false)
        return LoadStateViewHolder(view)
    }

    class LoadStateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val progressBar: ProgressBar = itemView.findViewById(ViewIds.loadingProgress)

        fun updateVisibility(loadState: LoadState) {
            // Loading is a single object, so equality works here. Error and NotLoading both hide
            // the bar, so an error row shows no progress.
            val isLoading = loadState == LoadState.Loading
            progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }
}
