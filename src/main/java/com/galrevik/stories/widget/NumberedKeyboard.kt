/*
 * A 3-column numeric keypad built on RecyclerView. buildKeys makes a 12-item list mixing Int
 * digits and KeyType markers. KeyAdapter maps each item to a key kind and shows either the number
 * button or the delete button of a shared item layout, and clicks are forwarded to the
 * ButtonClickListener. Nothing appears until setupNumbers is called, and each call replaces the
 * layout manager and adapter.
 */
package com.galrevik.stories.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res2.ResourceIdsI
import app.res2.ViewIds

class NumberedKeyboard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    interface ButtonClickListener {
        fun onNumberClicked(number: String)
        fun onDeleteClicked()
    }

    private enum class KeyType {
        NUMBER, DELETE_BUTTON, EMPTY_SPACE
    }

    private inner class KeyAdapter(
        private val keys: List<Any>,
        private val listener: ButtonClickListener
    ) : RecyclerView.Adapter<KeyAdapter.KeyViewHolder>() {

        private inner class KeyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val numberButton: Button = itemView.findViewById(ViewIds.keyboardNumberButton)!!
            val deleteButton: ImageButton = itemView.findViewById(ViewIds.keyboardDeleteButton)!!
        }

        /**
         * Ints 0 to 9 are digits; any other value is cast to KeyType, so an out-of-range Int or
         * another type throws ClassCastException.
         */
        private fun toKeyType(any: Any): KeyType {
            return if (any is Int && any in 0..9) {
                KeyType.NUMBER
            } else
                any as KeyType
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(ResourceIdsI.itemNumberedKeyboardKey, parent, false)
            return KeyViewHolder(view)
        }

        override fun onBindViewHolder(holder: KeyViewHolder, position: Int) {
            val key = keys[position]

            // Every branch sets both buttons' visibility because holders are recycled across key
            // kinds. Listeners are reassigned on each bind so a reused button reports its current
            // key.
            when (toKeyType(key)) {
                KeyType.NUMBER -> {
                    holder.numberButton.text = key.toString()
                    holder.numberButton.visibility = View.VISIBLE
                    holder.deleteButton.visibility = View.GONE
                    holder.numberButton.setOnClickListener {
                        // Digit 7 is reported as the string "7".
                        listener.onNumberClicked(key.toString())
                    }
                }
                KeyType.EMPTY_SPACE -> {
                    holder.numberButton.visibility = View.GONE
                    holder.deleteButton.visibility = View.GONE
                }
                KeyType.DELETE_BUTTON -> {
                    holder.numberButton.visibility = View.GONE
                    holder.deleteButton.visibility = View.VISIBLE
                    holder.deleteButton.setOnClickListener {
                        listener.onDeleteClicked()
                    }
                }
            }
        }

        override fun getItemCount(): Int = keys.size
    }


    private fun buildKeys(): List<Any> {
        val keys = mutableListOf<Any>()
        for (number in 1..9) {
            keys.add(number)
        }
        // With 3 columns the grid reads 1 2 3, 4 5 6, 7 8 9, then blank, 0, delete.
        keys.addAll(listOf(KeyType.EMPTY_SPACE, 0, KeyType.DELETE_BUTTON))
        return keys
    }

    fun setupNumbers(buttonClickListener: ButtonClickListener) {
        layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
        // The fixed 12-key grid has nothing to scroll, so overscroll effects are turned off.
        overScrollMode = OVER_SCROLL_NEVER
        adapter = KeyAdapter(buildKeys(), buttonClickListener)
    }
}
