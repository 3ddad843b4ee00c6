/*
 * Pairs a dismiss action with a tag and a one-time-use flag that defaults to true.
 */
package app.pincode

data class DialogDismissCallback(
    val onDismissCalled: ActionCallback,
    val tag: String,
    val oneTimeUse: Boolean = true
) {
    /**
     * Uses a fixed default tag and keeps oneTimeUse true.
     */
    constructor(onDismissCalled: ActionCallback) : this(onDismissCalled, "DIALOG_ANY_TAG")
}
