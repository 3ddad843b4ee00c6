/*
 * Shows a fixed list of pairs as rows that display each pair's first string. A tap passes the
 * pair's second string to the ContactClickListener as an email address. Each holder binds the name
 * and sets a click listener on the whole row.
 */
package com.galrevik.stories.settings

import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res2.LayoutIds
import app.res2.ViewIds

class ContactAdapter(
        private val contacts: List<Pair<String, String>>, private val contactItemClickListener: ContactClickListener) : RecyclerView.Adapter<ContactAdapter.ContactViewHolder>() {

    override fun getItemCount(): Int {
        return contacts.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.item_contact, parent, false)
        return ContactViewHolder(view)
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val entry = contacts[position]
        holder.bind(entry)
    }


    /**
     * Returning the position makes every row its own view type, so a holder is only reused for the
     * same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    interface ContactClickListener {
        fun onItemClick(emailAddress: String)
    }

    inner class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The `!!` makes holder creation fail at once if the inflated layout has no name view.
         */
        private val nameView: TextView = itemView.findViewById(ViewIds.contact_name)!!

        fun bind(contact: Pair<String, String>) {
            nameView.text = contact.first
            // The lambda captures the pair being bound, so a tap always reports the second value
            // of the row currently shown.
            itemView.setOnClickListener { handleClick(contact, it) }
        }

        private fun handleClick(person: Pair<String, String>, view: View) {
            contactItemClickListener.onItemClick(person.second)
        }

    }

}
