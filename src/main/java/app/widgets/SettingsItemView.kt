/*
 * Inflates a settings row and adds its root to the given holder rather than to this view, keeping
 * settings alongside.
 */
package app.widgets

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.databinding.SettingsItemBinding

class SettingsItemView(holder: ViewGroup, val settings: PeltedorSettings) : FrameLayout(holder.context) {
    var binding: SettingsItemBinding = SettingsItemBinding.inflate(LayoutInflater.from(holder.context))

    init {
        holder.addView(binding.root)
    }
}
