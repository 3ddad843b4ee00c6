package dialogs

import app.pincode.ClickListener

/**
 * A dialog TransparentHostActivity asks DialogFactory to show: onDone runs when the dialog is
 * done, title is its title, cancelable whether it may be dismissed without its button.
 */
class DialogRequest(val onDone: ClickListener, val title: String?, val cancelable: Boolean)
