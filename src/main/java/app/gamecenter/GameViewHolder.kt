/*
 * Binds one game to a row. It loads the game image, sets the type icon, and styles the play and
 * details buttons according to whether the game is active. Because holders are recycled, each bind
 * resets the icon, button visibility, styles and enabled state rather than relying on earlier
 * values. Click listeners are replaced on each bind so that they capture the current game.
 */
package app.gamecenter

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.imageloader.ImageFetcherOptions
import app.res2.ResDrawable
import app.res2.StyleIds
import app.res2.ViewIds
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.Logger2
import com.galrevik.stories.model.Game
import com.google.android.material.imageview.ShapeableImageView
import app.api.model.clearOverlay
import app.api.model.setOverlayAlpha

class GameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  private val imageView = itemView.findViewById<ShapeableImageView>(ViewIds.gameImage)
  private val iconView = itemView.findViewById<ImageView>(ViewIds.gameTypeIcon)
  private val detailsButton = itemView.findViewById<Button>(ViewIds.detailsButton)
  private val playButton = itemView.findViewById<Button>(ViewIds.playButton)

  fun bind(categoryId: String, game: Game, playCallback: (Game) -> Unit, detailsCallback: (Game) -> Unit) {
    // Runs only after a successful image load; inactive games get a white overlay at 0.7 alpha.
    fun applyImageState(game: Game) {
      if (game.active) {
        imageView.clearOverlay()
      } else {
        imageView.setOverlayAlpha(0.7f, Color.WHITE)
      }
    }

    fun logImageError(game: Game, e: Throwable?) {
      Logger2.logError("[GamesViewHolder]", e, "Error while loading image : ", Logger2.LogTag.SERVER_ID.hide + game.imageUrl)
    }

    // Both the transition name and the tag combine the category and game ids, so the same game in
    // two categories still gets distinct names.
    imageView.transitionName = "shared_image_category_fragment_${categoryId}_${game.gameId}"
    imageView.tag = "tag_${categoryId}_${game.gameId}"

    CokeApplication.imageLoader.loadInto(
      target = imageView,
      data = game.imageUrl,
      options = ImageFetcherOptions(
        errorRes = ResDrawable.gameImageError
      ),
      onSuccessCallback = {
        applyImageState(game)
      },
      onErrorCallback = {
        logImageError(game, it)
      }
    )

    // With no game type, the icon is cleared so a recycled holder's icon is not shown.
    iconView.setImageDrawable(null)
    game.gameType?.let { type ->
      iconView.setImageResource(type.icon)
    }

    if (game.active) {
      playButton.visibility = View.VISIBLE
      detailsButton.background = ContextCompat.getDrawable(itemView.context, ResDrawable.detailsButtonActiveBackground)
      detailsButton.setTextAppearance(StyleIds.detailsButtonActiveText)
    } else {
      // Inactive games hide the play button; GONE also removes its space from the layout.
      playButton.visibility = View.GONE
      detailsButton.background = ContextCompat.getDrawable(itemView.context, ResDrawable.detailsButtonInactiveBackground)
      detailsButton.setTextAppearance(StyleIds.detailsButtonInactiveText)
    }

    playButton.setOnClickListener {
      playCallback.invoke(game)
    }

    // Re-enabled on each bind because the click below disables the button, which blocks repeated
    // taps until the holder is bound again.
    detailsButton.isEnabled = true
    detailsButton.setOnClickListener {
      detailsButton.isEnabled = false
      detailsCallback.invoke(game)
    }
  }

  companion object
}
