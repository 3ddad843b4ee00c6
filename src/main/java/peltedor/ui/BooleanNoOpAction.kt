/*
 * Boolean callback that ignores its value; the companion holds one shared instance.
 */
package peltedor.ui

internal class BooleanNoOpAction : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // The value is ignored.
    }

    internal companion object {
        val instance = BooleanNoOpAction()
    }
}
