package screen

/**
 * A screen that can be closed from outside, e.g. by a tap outside its content.
 */
interface DismissibleScreen {
    fun dismiss()
}
