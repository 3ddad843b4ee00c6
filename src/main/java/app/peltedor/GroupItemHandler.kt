/*
 * Passes each group item to handleGroupItem on the object that PeltedorView.o returns for the held
 * view.
 */
package app.peltedor

import app.story.model.PeltedorGroupItem
import com.fentavio.peltedor.PeltedorView

internal class GroupItemHandler(
    private val peltedorView: PeltedorView
) : (PeltedorGroupItem) -> Unit {

    override fun invoke(item: PeltedorGroupItem) {
        PeltedorView.o(peltedorView).handleGroupItem(item)
    }
}
