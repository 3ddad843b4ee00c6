/*
 * Forwards the chosen share type to the presenter's shareStory each time it is invoked.
 */
package peltedor.ui

import peltedor.share.StoryShareType

internal class ShareStoryFunction(private val presenter: PeltedorZentaBexView) : Function1<StoryShareType, Unit> {
    override fun invoke(storyShareType: StoryShareType) {
        presenter.shareStory(storyShareType)
    }
}
