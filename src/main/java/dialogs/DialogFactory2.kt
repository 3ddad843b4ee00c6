/*
 * Every dialog has one got-it button with a null listener, so pressing it only dismisses. create
 * and createInternetErrorDialog return dialogs the caller must still show, while showMessage shows
 * its dialog at once.
 */
package dialogs

import android.app.AlertDialog
import android.content.Context
import androidx.annotation.StringRes
import com.galrevik.stories.R

/** Plain alert dialogs: the generic error (create) and a one-line message (showMessage). */
object DialogFactory2 {
    @JvmStatic
    fun create(context: Context): AlertDialog = AlertDialog.Builder(context)
        .setTitle(R.string.error_title)
        .setMessage(R.string.generalErrorMessage)
        .setPositiveButton(R.string.got_it, null)
        .create()

    @JvmStatic
    fun createInternetErrorDialog(context: Context?): AlertDialog = AlertDialog.Builder(context)
        .setTitle(R.string.connection_lost)
        .setMessage(R.string.connection_lost_subtitle)
        .setPositiveButton(R.string.got_it, null)
        .create()

    /**
     * args fill the string's format placeholders, so a "%1$s" in the resource takes args[0].
     */
    @JvmStatic
    fun showMessage(context: Context, @StringRes messageRes: Int, vararg args: Any): AlertDialog =
        AlertDialog.Builder(context)
            .setMessage(context.getString(messageRes, *args))
            .setPositiveButton(R.string.got_it, null)
            .show()
}
