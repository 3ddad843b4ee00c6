/*
 * Opens a non-cancelable share dialog with the current story item's title and text, together with
 * the view's share, layout-direction and localization settings. The share action is sent to
 * ShareStoryFunction.
 */
package peltedor.ui

import android.content.Context
import share.ShareDialog

internal class ShareDialogAction(private val manager: PeltedorZentaBexView, private val context: Context) :
    kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        ShareDialog(
            manager.peltedorItemIn()?.title,
            manager.peltedorItemIn()?.text,
            context,
            manager.config.share,
            manager.config.layoutDirection,
            manager.localizationManager
        ).apply {
            isCancelable = false
            onShare = ShareStoryFunction(manager)
        }.show()
    }
}
