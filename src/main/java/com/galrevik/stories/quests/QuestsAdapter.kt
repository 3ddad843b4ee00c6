/*
 * A RecyclerView ListAdapter whose items are whole lists of quests: each row is inflated from
 * item_quest_list and a QuestViewHolder binds one list together with the shared QuestCallback. The
 * diff callback matches two rows as the same item only when both lists hold equal quests in the
 * same order, and then treats their contents as the same when the sizes match.
 */
package com.galrevik.stories.quests

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.galrevik.stories.R
import com.galrevik.stories.model.Quest

class QuestsAdapter(private val listener: QuestCallback) :
  ListAdapter<List<Quest?>, QuestViewHolder>(diff) {

  override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): QuestViewHolder {
    return QuestViewHolder(
      LayoutInflater.from(viewGroup.context).inflate(R.layout.item_quest_list, viewGroup, false)
    )
  }

  override fun onBindViewHolder(questViewHolder: QuestViewHolder, i: Int) {
    questViewHolder.bind(getItem(i) as List<Quest>, listener)
  }

  companion object {
    private val diff: DiffUtil.ItemCallback<List<Quest?>> =
      object : DiffUtil.ItemCallback<List<Quest?>>() {
        override fun areItemsTheSame(
          oldItem: List<Quest?>,
          newItem: List<Quest?>
        ): Boolean {
          return sameQuests(
            oldItem,
            newItem
          )
        }

        override fun areContentsTheSame(
          oldItem: List<Quest?>,
          newItem: List<Quest?>
        ): Boolean {
          // DiffUtil asks this only for pairs that areItemsTheSame accepted, and those already
          // have equal sizes and equal elements.
          return sameSize(
            oldItem,
            newItem
          )
        }

        fun sameQuests(
          oldItem: List<Quest?>,
          newItem: List<Quest?>
        ): Boolean {
          // The size check must come first because zip stops at the shorter list: comparing [a, b]
          // with [a] would produce a single pair and report true.
          if (oldItem.size != newItem.size) return false
          return oldItem.zip(newItem).all { (oldQuest, newQuest) -> oldQuest == newQuest }
        }

        fun sameSize(
          oldItem: List<Quest?>,
          newItem: List<Quest?>
        ): Boolean {
          return oldItem.size == newItem.size
        }
      }
  }
}
