package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.res2.ResourceIdsI
import app.res2.ViewIds
import l5.i0_2
import l5.j0

class LoadStateAdapter : j0<LoadStateAdapter.LoadStateViewHolder>() {

    override fun K(holder: LoadStateViewHolder, loadState: i0_2) {
        holder.updateVisibility(loadState)
    }

    /**
     * The loadState is unused here; visibility is set later when K binds.
     */
    override fun L(parent: ViewGroup, loadState: i0_2): LoadStateViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(ResourceIdsI.itemLoadState, parent, false)
        return LoadStateViewHolder(view)
    }

    class LoadStateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val progressBar: ProgressBar = itemView.findViewById(ViewIds.loadingProgress)

        fun updateVisibility(loadState: i0_2) {
            // Only the i0_2.b_2.b state shows the progress bar; every other state hides it with
            // GONE, freeing its space.
            val isLoading = loadState == i0_2.b_2.b
            progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
    }
}
