/*
 * A RecyclerView adapter over an internal list of cards. updateCards replaces the list and redraws
 * every row. onBindViewHolder fills a row's name and number and routes row and delete taps to the
 * listener, which decides what selecting or deleting means.
 */
package t5

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galrevik.stories.R
import com.galrevik.stories.api.Card

/** The user's stored payment cards: name and number per row, a tap selects, the bin deletes. */
class CardsAdapter(private val listener: CardListener) : RecyclerView.Adapter<CardsAdapter.ViewHolder>() {

    /**
     * This is the adapter's own list, and updateCards copies into it. Later changes to the
     * caller's list do not reach the rows until updateCards runs again.
     */
    private val cards = mutableListOf<Card>()

    @SuppressLint("NotifyDataSetChanged")
    fun updateCards(newCards: List<Card>) {
        cards.clear()
        cards.addAll(newCards)
        // Refreshes the whole list: every visible row rebinds, with no per-item change animations.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_talmero_card, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val card = cards[position]
        holder.name.text = card.creditCardName
        holder.number.text = card.getCreditCardNumber(holder.itemView.context)
        // Both click lambdas capture the card bound at this moment. A recycled holder therefore
        // reports the card it shows after its latest bind.
        holder.itemView.setOnClickListener { listener.onCardClick(card) }
        holder.delete.setOnClickListener { listener.onDeleteClick(card) }
    }

    override fun getItemCount() = cards.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.card_name)
        val number: TextView = view.findViewById(R.id.card_number)
        val delete: ImageButton = view.findViewById(R.id.delete_card_button)
    }
}
