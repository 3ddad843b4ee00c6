/*
 * Lays out perk items in a RecyclerView with every row forced to the same width, and binds each
 * one through PrizeViewHolder.
 */
package app.club.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res2.ResourceIdsI
import com.galrevik.stories.club.PrizeViewHolder
import com.galrevik.stories.model.Item

class PerksAdapter(
    private val perksList: List<Item>,
    private val itemWidth: Int
) :
    RecyclerView.Adapter<PrizeViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrizeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(ResourceIdsI.itemPerk, parent, false)
        
        // Set fixed width for each item
        val layoutParams = view.layoutParams
        // Inflating with the parent gives the view layout params from that parent; overriding
        // their width, in pixels, keeps each item at itemWidth whatever width the layout file
        // sets.
        layoutParams.width = itemWidth
        
        return PrizeViewHolder(view)
    }

    override fun onBindViewHolder(holder: PrizeViewHolder, position: Int) =
        holder.bind(perksList[position])

    override fun getItemCount(): Int = perksList.size
}
