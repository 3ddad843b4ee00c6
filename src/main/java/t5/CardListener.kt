package t5

import com.galrevik.stories.api.Card

/** Taps on a row of the stored payment cards list. */
interface CardListener {
    fun onDeleteClick(card: Card)
    fun onCardClick(card: Card)
}
