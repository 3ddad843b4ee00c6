/*
 * Connects the app to the Peltedor stories view and reports what happens there. setupPeltedorView
 * builds a PeltedorInit from the stored configuration's token, a country and locale label set, and
 * ring and font styling. It then attaches PeltedorEventListener. The listener mostly logs, but a
 * clicked story action is parsed into action, id and url and launched through ActionHandler. A
 * completed story group emits PELTEDOR_GROUP_COMPLETED and then submits a quest mutation, whose
 * callback emits PELTEDOR_MUTATION_FINISHED.
 */
package com.galrevik.stories.home

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import app.api.model.getLocaleTag
import app.api.model.isValidUrl
import app.appsync.AppSyncManager
import app.club.UpdateQuestTaskActionMutation
import app.res2.ResColor
import app.res2.ResId
import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.fentavio.peltedor.Story
import com.fentavio.peltedor.StoryComponent
import com.fentavio.peltedor.StoryGroup
import com.fentavio.peltedor.PeltedorDataSource
import com.fentavio.peltedor.PeltedorInit
import com.fentavio.peltedor.PeltedorListener
import com.fentavio.peltedor.PeltedorView
import com.fentavio.peltedor.analytics.PeltedorEvent
import com.fentavio.peltedor.config.PeltedorConfig
import com.fentavio.peltedor.config.styling.group.PeltedorStoryGroupStyling
import com.galrevik.stories.Logger2
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.main.ActionHandler
import state.ObservableState
import actions.ActionData
import actions.ActionType

/**
 * Holds the most recently set up PeltedorView. statusEvents reports group completion, show failure
 * and finished quest mutations.
 */
object PeltedorManager {

    /**
     * Replaced on every setupPeltedorView call. Reading it before the first setup throws.
     */
    lateinit var peltedorView: PeltedorView

    /**
     * Shared by all listener and callback instances, since they are nested in this object and
     * write to it directly.
     */
    val statusEvents = ObservableState<PeltedorStatus>()

    /**
     * The view is stored even when the result is false; in that case neither init nor listener is
     * attached to it.
     */
    fun setupPeltedorView(sv: PeltedorView, context: Context): Boolean {
        peltedorView = sv

        val peltedorInit = createPeltedorInit(context)
        peltedorInit?.let {
            peltedorView.setPeltedorInit(it)
            peltedorView.setPeltedorListener(PeltedorEventListener())
        }
        return peltedorInit != null
    }

    fun handleAction(context: Context, actionUrl: String?) {
        // A null, empty or whitespace-only action string does nothing.
        if (actionUrl.isNullOrBlank()) return

        // Example: "action=a&id=7" yields action "a", rewardId "7" and data null, because the url
        // parameter is missing.
        val action = getQueryParam(actionUrl, "action")
        val rewardId = getQueryParam(actionUrl, "id")
        val data = getQueryParam(actionUrl, "url")

        // Only the WEB action needs a valid url; any other action is launched even when data is
        // null.
        if (action == ActionType.WEB.action && (data == null || !isValidUrl(data))) {
            return
        }
        // The context must be a FragmentActivity, or the cast throws ClassCastException.
        ActionHandler.launchAction(
            context as FragmentActivity,
            action,
            data,
            rewardId
        )
    }

    @JvmStatic
    fun createPeltedorInit(context: Context): PeltedorInit? {
        // Produces labels such as "country/<country>" and "locale/<tag>", which are passed to the
        // Peltedor config.
        val countryLabel = "country/${SharedPrefs.getInstance().getCountry()}"
        val languageLabel = "locale/${getLocaleTag()}"

        val labels = setOf(countryLabel, languageLabel)
        // Without a stored configuration no init is built, and neither is one built when the
        // configuration has no Android token.
        val config = SharedPrefs.getInstance().getConfiguration() ?: return null
        val peltedorToken = config.peltedorAndroidToken
        val uaCirclePrimaryColor = ContextCompat.getColor(
            context, ResColor.storyRingPrimary
        )
        val uaCircleSecondaryColor = ContextCompat.getColor(
            context, ResColor.storyRingSecondary
        )

        val colorPrimary = listOf(
            uaCirclePrimaryColor, uaCircleSecondaryColor
        )

        // The seen ring uses the same colour twice, so both colour lists have two entries.
        val colorSeen = listOf(
            ContextCompat.getColor(
                context, ResColor.storyRingSeen
            ), ContextCompat.getColor(
                context, ResColor.storyRingSeen
            )
        )

        val peltedorInit = peltedorToken?.let {
            PeltedorInit(
                it, PeltedorConfig.Builder().setLabels(labels).setStoryGroupStyling(
                    PeltedorStoryGroupStyling.Builder()
                        .setTitleTypeface(
                            ResourcesCompat.getFont(
                                context, ResId.storyTitleFont
                            )!!
                        ) // custom font family
                        .setIconBorderColorNotSeen(colorPrimary).setIconBorderColorSeen(colorSeen)
                        .build()
                ).build()
            )
        }
        return peltedorInit
    }

    private fun getQueryParam(queryString: String, paramName: String): String? {
        // The query string is placed after a fixed base so Uri can parse it; getQueryParameter
        // returns the decoded value, or null when the name is absent.
        val uri = Uri.parse("http://helper.com/request?$queryString")
        return uri.getQueryParameter(paramName)
    }

    private fun sendGroupCompletedEvent(storyGroupId: String?) {
        // The group id is null when the event came without a story group, and the mutation is
        // still submitted.
        val actionData = ActionData(action = "story_group_completed", rewardId = storyGroupId)
        AppSyncManager.getInstance().submitQuestAction(actionData, PeltedorViewedCallback())
    }

    /**
     * Each override calls super first, then logs or acts; only story show failure, action click
     * and group completion change app state.
     */
    class PeltedorEventListener : PeltedorListener {

        override fun peltedorLoadFailed(peltedorView: PeltedorView, errorMessage: String) {
            super.peltedorLoadFailed(peltedorView, errorMessage)
            Logger2.e("[PELTEDOR]", "Fetching stories from network failed: ", errorMessage)
        }

        override fun peltedorStoryShowFailed(peltedorView: PeltedorView, errorMessage: String) {
            super.peltedorStoryShowFailed(peltedorView, errorMessage)
            Logger2.e("[PELTEDOR]", "Showing story failed: ", errorMessage)
            // A show failure emits PELTEDOR_UNAVAILABLE, while a network load failure above only
            // logs.
            statusEvents.value = PeltedorStatus.PELTEDOR_UNAVAILABLE
        }

        override fun peltedorLoaded(
            peltedorView: PeltedorView,
            storyGroupList: List<StoryGroup>,
            dataSource: PeltedorDataSource
        ) {
            super.peltedorLoaded(peltedorView, storyGroupList, dataSource)
            Logger2.e("[PELTEDOR]", "Loading successful.. List of stories: ", storyGroupList.toString())
            // This hides or shows the view passed to the callback, which may differ from
            // PeltedorManager.peltedorView after a later setup. An empty group list hides it.
            peltedorView.visibility = if (storyGroupList.isEmpty()) View.GONE else View.VISIBLE
        }

        override fun peltedorStoryShown(peltedorView: PeltedorView) {
            super.peltedorStoryShown(peltedorView)
            Logger2.e("[PELTEDOR]", "Stories started showing")
        }

        override fun peltedorStoryDismissed(peltedorView: PeltedorView) {
            super.peltedorStoryDismissed(peltedorView)
            Logger2.e("[PELTEDOR]", "Story closed")
        }

        override fun peltedorUserInteracted(
            peltedorView: PeltedorView,
            storyGroup: StoryGroup,
            story: Story,
            storyComponent: StoryComponent
        ) {
            super.peltedorUserInteracted(peltedorView, storyGroup, story, storyComponent)
            Logger2.e("[PELTEDOR]", "User interacted with: ", storyComponent.toString())
        }

        override fun peltedorSizeChanged(
            view: PeltedorView,
            pair: Pair<Int, Int>
        ) {
            super.peltedorSizeChanged(view, pair)
        }

        override fun peltedorActionClicked(peltedorView: PeltedorView, story: Story) {
            super.peltedorActionClicked(peltedorView, story)
            Logger2.e("[PELTEDOR]", "Action clicked: ", story.actionUrl)
            // The view's context is passed on to handleAction, so it has to be a FragmentActivity.
            handleAction(peltedorView.context, story.actionUrl)
        }

        override fun peltedorEvent(
            peltedorView: PeltedorView,
            event: PeltedorEvent,
            storyGroup: StoryGroup?,
            story: Story?,
            storyGroupComponent: StoryComponent?
        ) {
            super.peltedorEvent(peltedorView, event, storyGroup, story, storyGroupComponent)
            Logger2.e("[PELTEDOR]", "Peltedor event: ", event.toString(), " & storyGroup id = ${storyGroup?.uniqueId}", " & story id = ${story?.uniqueId}")
            // Observers get PELTEDOR_GROUP_COMPLETED before the mutation starts, so it always
            // comes before the PELTEDOR_MUTATION_FINISHED of that mutation.
            if (event == PeltedorEvent.StoryGroupCompleted) {
                statusEvents.value = PeltedorStatus.PELTEDOR_GROUP_COMPLETED
                sendGroupCompletedEvent(storyGroup?.uniqueId)
            }
        }
    }

    /**
     * PELTEDOR_GROUP_COMPLETED comes only from the group-completed event, PELTEDOR_UNAVAILABLE
     * only from story show failure, and PELTEDOR_MUTATION_FINISHED only from
     * PeltedorViewedCallback.
     */
    enum class PeltedorStatus {
        PELTEDOR_GROUP_COMPLETED,
        PELTEDOR_UNAVAILABLE,
        PELTEDOR_MUTATION_FINISHED
    }

    /**
     * Both the error and the success path end by emitting PELTEDOR_MUTATION_FINISHED.
     */
    class PeltedorViewedCallback : GraphQLCall.Callback<UpdateQuestTaskActionMutation.UpdateQuestTaskActionData>() {
        override fun onFailure(e: ApolloException) {
            Logger2.e("[PELTEDOR]", "Track peltedor viewed action : Error : " + e.message)
            statusEvents.postValue(PeltedorStatus.PELTEDOR_MUTATION_FINISHED)
        }

        override fun onResponse(response: Response<UpdateQuestTaskActionMutation.UpdateQuestTaskActionData>) {
            // data() can be null, and the safe call then takes the same failure branch as a
            // missing trackQuestAction.
            val result = response.data()
            val actionResult = result?.trackQuestAction
            if (actionResult != null) {
                Logger2.e("[PELTEDOR]", "Track peltedor viewed action : Success : " + actionResult.message)
                statusEvents.postValue(PeltedorStatus.PELTEDOR_MUTATION_FINISHED)
            } else {
                // A response without trackQuestAction goes to the error path, so
                // PELTEDOR_MUTATION_FINISHED is still emitted.
                onFailure(ApolloException("Quest task progress couldn't be updated"))
            }
        }
    }

}
