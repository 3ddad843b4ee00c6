/*
 * Abstract dialog base that leaves view setup and content refresh to subclasses.
 */
package app.peltedor

import android.app.Dialog
import android.content.Context

abstract class BaseDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    abstract fun setupViews()

    abstract fun refreshContent()

}
