package ui

import android.content.Context
import android.widget.Toast

/** Short messages to the user, shown as a toast. */
object UserMessages {
    @JvmStatic
    fun show(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
