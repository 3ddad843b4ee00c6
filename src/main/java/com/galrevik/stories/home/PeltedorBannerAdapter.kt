/*
 * Supplies a single row that holds a PeltedorView. Creating the holder registers that view with
 * PeltedorManager and hides it when no Peltedor init could be built. Binding attaches a fresh
 * PeltedorEventListener.
 */
package com.galrevik.stories.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import res.LayoutIds
import app.res2.ViewIds
import com.fentavio.peltedor.PeltedorView

class PeltedorBannerAdapter : RecyclerView.Adapter<PeltedorBannerAdapter.PeltedorBannerViewHolder>() {

    class PeltedorBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val peltedorView: PeltedorView = itemView.findViewById(ViewIds.peltedorView)!!

        init {
            // Runs once per holder creation and points PeltedorManager.peltedorView at this holder's
            // view. That is why hiding the manager's view on failure hides this one.
            val success = PeltedorManager.setupPeltedorView(peltedorView, itemView.context)
            if (!success) {
                PeltedorManager.peltedorView.visibility = View.GONE
            }
        }
    }

    private fun bindPeltedorView(
        holder: PeltedorBannerViewHolder,
        position: Int
    ) {
        // PeltedorEventListener has no fields of its own and reports only through PeltedorManager,
        // so swapping in a new instance on each bind keeps behaviour the same.
        holder.peltedorView.setPeltedorListener(PeltedorManager.PeltedorEventListener())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PeltedorBannerViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.itemPeltedorBanner, parent, false)
        return PeltedorBannerViewHolder(itemView)
    }

    /**
     * Exactly one banner row is shown whatever the data, so position is always 0.
     */
    override fun getItemCount(): Int = 1

    override fun onBindViewHolder(holder: PeltedorBannerViewHolder, position: Int) {
        bindPeltedorView(holder, position)
    }
}
