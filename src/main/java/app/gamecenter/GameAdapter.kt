/*
 * Shows games in a RecyclerView. submitList replaces the held list and redraws every row, and each
 * holder is bound with the category id and the play and details callbacks given at construction.
 */
package app.gamecenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res2.LayoutIds
import com.galrevik.stories.model.Game

class GameAdapter(private val categoryId: String, private val playCallback: (Game) -> Unit, private val detailsCallback: (Game) -> Unit) : RecyclerView.Adapter<GameViewHolder>() {

  private val games = mutableListOf<Game>()

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
    return LayoutInflater.from(parent.context).inflate(LayoutIds.gameItem, parent, false).let {
      GameViewHolder(it)
    }
  }

  override fun onBindViewHolder(holder: GameViewHolder, position: Int) {
    holder.bind(categoryId, games[position], playCallback, detailsCallback)
  }

  override fun getItemCount(): Int = games.size

  /**
   * Copies the given items into the adapter's own list, so later changes to the caller's list are
   * not shown until the next submit.
   */
  fun submitList(list: List<Game>) {
    this.games.clear()
    this.games.addAll(list)
    notifyDataSetChanged()
  }
}
