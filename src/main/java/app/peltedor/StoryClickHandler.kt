package app.peltedor

import com.fentavio.peltedor.Story
import com.fentavio.peltedor.PeltedorView

internal class StoryClickHandler(
    private val peltedorView: PeltedorView
) : (Story) -> Unit {

    override fun invoke(story: Story) {
        // Does nothing when no peltedorListener is set; the story passes unchanged.
        peltedorView.peltedorListener?.peltedorActionClicked(peltedorView, story)
    }
}
