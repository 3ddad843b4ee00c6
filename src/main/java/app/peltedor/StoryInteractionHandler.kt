package app.peltedor

import com.fentavio.peltedor.Story
import com.fentavio.peltedor.StoryComponent
import com.fentavio.peltedor.StoryGroup
import com.fentavio.peltedor.PeltedorView
import go.UserActionListener

internal class StoryInteractionHandler(
    private val peltedorView: PeltedorView
) : UserActionListener {

    override fun onUserAction(
        storyGroup: StoryGroup, story: Story, storyComponent: StoryComponent
    ) {
        // The listener, if set, hears first; the call below always runs, with a null state when
        // r(peltedorView) gives null.
        peltedorView.peltedorListener?.peltedorUserInteracted(
            peltedorView, storyGroup, story, storyComponent
        )
        PeltedorView.q(peltedorView).handleUserInteraction(storyComponent, PeltedorView.r(peltedorView)?.currentState())
    }
}
