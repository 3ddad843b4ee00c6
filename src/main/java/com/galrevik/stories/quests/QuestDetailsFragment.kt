/*
 * Shows one quest's details and lets the user claim its award. A quest either arrives as a parcel
 * in the arguments or is fetched by id through QuestDetailsViewModel. setQuest stores it, copies
 * its claimable flag, binds the views and sends screen analytics. Task rows launch actions through
 * ActionHandler, and some of those actions attach listeners that hide the content and refetch the
 * quest when they finish. A claim sets claimPending and shows an overlay through the
 * activity-scoped PrizeDrawUploadViewModel; the result comes back on viewModel.resultEvent and is
 * routed to a celebration screen or a dialog before the pending flag is cleared.
 */
package com.galrevik.stories.quests

import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import app.api.model.BundleUtils
import app.api.model.Completable
import app.api.model.navigateIfPresent
import base.BaseFragment
import dialogs.DialogFactory2
import app.imageloader.ImageFetcherOptions
import androidx.navigation.Navigation
import app.pincode.ActionCallback
import app.pincode.DialogDismissCallback
import actions.ActionData
import actions.ActionType
import actions.EntryPoint
import ui.PrizeDrawUploadViewModel
import app.res2.ResColor
import app.res2.ResDrawable
import app.res2.ResLayout
import app.res2.ResString
import app.res2.ViewIds
import com.galrevik.stories.CelebrationFragment
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.api.BlockedResponse
import com.galrevik.stories.api.RedeemPrizeNoCurrencyResponse
import com.galrevik.stories.dialog.DialogFactory
import com.galrevik.stories.home.PeltedorManager
import com.galrevik.stories.home.PeltedorManager.PeltedorStatus
import com.galrevik.stories.main.ActionHandler
import com.galrevik.stories.main.EntryPointData
import com.galrevik.stories.model.Currency
import com.galrevik.stories.model.Quest
import com.galrevik.stories.model.QuestAward
import com.galrevik.stories.quests.QuestDetailsViewModel.ClaimResultCode
import com.galrevik.stories.quests.QuestDetailsViewModel.ResponseStatus
import com.galrevik.stories.widget.CurrenciesRecyclerView
import com.galrevik.stories.win.game.PrizeWinCelebrationFragment
import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import app.api.model.formatDate
import app.api.model.millisSince
import app.api.model.setGrayscale
import outcomes.ClaimOutcome

/**
 * As a Completable, onComplete pops this screen off the navigation back stack, but only while no
 * award claim is in flight.
 */
class QuestDetailsFragment : BaseFragment(), Completable {

    /**
     * Fragment-scoped through viewModels(), so it provides both the quest lookup and the claim
     * result stream.
     */
    private val viewModel: QuestDetailsViewModel by viewModels()

    /**
     * Assigned only in setQuest. Any reading before a quest has been bound or fetched throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var quest: Quest

    private lateinit var loader: ProgressBar

    private lateinit var detailsScrollView: ScrollView
    private lateinit var questImage: ShapeableImageView
    private lateinit var questTitle: TextView
    private lateinit var questSubtitle: TextView
    private lateinit var dateView: TextView
    private lateinit var status: TextView
    private lateinit var questDescription: TextView
    private lateinit var tasksRecyclerView: RecyclerView
    private lateinit var awardLayout: LinearLayout
    private lateinit var awardImageView: ShapeableImageView
    private lateinit var awardCurrencies: CurrenciesRecyclerView
    private lateinit var awardPrizeTitle: TextView
    private lateinit var awardClaimDate: TextView
    private lateinit var claimAwardButton: Button
    private lateinit var questProgress: MaterialCardView

    /**
     * Copied from quest.isClaimable in setQuest, before binding. It decides the date text, the
     * status label, whether the claim button and claim date show, and whether the progress card is
     * hidden.
     */
    private var claimable: Boolean = false

    /**
     * True from claimAward until handleClaimAwardResult finishes. It drives the overlay and stops
     * onComplete from popping the screen mid-claim.
     */
    private var claimPending: Boolean = false

    /**
     * Taken from the activity's ViewModelProvider, so the claim overlay state lives at activity
     * scope rather than with this fragment's view.
     */
    private lateinit var overlayViewModel: PrizeDrawUploadViewModel

    /**
     * Makes trackScreenView fire once per fragment instance, even though setQuest runs again after
     * every refetch.
     */
    private var analyticsSent: Boolean = false

    /**
     * Remembers which view lifecycle already observes PeltedorManager.statusEvents. Repeated
     * PELTEDOR_GROUP actions then add no duplicate observers. After the view is recreated the
     * owner differs, so one new observer is attached.
     */
    private var peltedorObserverOwner: LifecycleOwner? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val activity = requireActivity()
        // Resolved in onAttach, where requireActivity is valid, so it is ready before any claim
        // can start.
        overlayViewModel = ViewModelProvider(activity).get(PrizeDrawUploadViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(ResLayout.fragmentQuestDetails, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so claim results are only handled while the view exists and
        // the observer is dropped with it.
        viewModel.resultEvent.observe(viewLifecycleOwner) {
            handleClaimAwardResult(it)
        }

        setTitle(ResString.questDetailsScreenTitle)
        // bindViews must run before readArguments, because setQuest writes to these views.
        // bindViews also binds the loader before it calls setLoading.
        bindViews(view)
        readArguments()
    }

    override fun onComplete() {
        // While a claim is pending the screen stays open, so the claim result can still show its
        // dialog or celebration.
        if (!claimPending) {
            val activity = requireActivity()
            Navigation.findNavController(activity, ViewIds.navHostFragment).popBackStack()
        }
    }

    private fun bindViews(view: View) {
        loader = view.findViewById(ViewIds.questDetailsLoader)
        setLoading(true)

        detailsScrollView = view.findViewById(ViewIds.questDetailsScrollView)
        questImage = view.findViewById(ViewIds.questDetailsImage)
        questTitle = view.findViewById(ViewIds.questDetailsTitle)
        questSubtitle = view.findViewById(ViewIds.questDetailsSubtitle)
        dateView = view.findViewById(ViewIds.questDetailsDate)
        status = view.findViewById(ViewIds.questDetailsStatus)
        questDescription = view.findViewById(ViewIds.questDetailsDescription)
        tasksRecyclerView = view.findViewById(ViewIds.tasksRecyclerView)

        awardLayout = view.findViewById(ViewIds.questDetailsAwardLayout)
        awardImageView = view.findViewById(ViewIds.questDetailsAwardImage)
        awardCurrencies = view.findViewById(ViewIds.questDetailsAwardCurrencies)
        awardPrizeTitle = view.findViewById(ViewIds.questDetailsAwardPrizeTitle)
        awardClaimDate = view.findViewById(ViewIds.questDetailsAwardClaimDate)
        claimAwardButton = view.findViewById(ViewIds.questDetailsClaimButton)

        questProgress = view.findViewById(ViewIds.questDetailsProgress)
    }

    /**
     * With a parcel, the quest is bound at once. Without one, the quest id stored under
     * BUNDLE_KEY_ID must be present or the !! throws.
     */
    private fun readArguments() {
        val extras = requireArguments()
        val quest = BundleUtils.getParcelable(extras, "quest_data", Quest::class.java)



        if (quest == null) {
            val questId = requireArguments().getString("BUNDLE_KEY_ID")!!
            fetchQuest(questId)
        } else {
            setQuest(quest)

            // Keep only the quest id in the arguments
            arguments?.remove("quest_data")
            // Swapping the parcel for its id makes any later readArguments on the same arguments
            // fetch fresh data by id instead of reusing the stale parcel.
            arguments?.putString("BUNDLE_KEY_ID", quest.questId)
        }
    }

    /**
     * Each call, including retries and the refetches triggered by task actions, shows the loader
     * and subscribes to the LiveData returned for that request.
     */
    private fun fetchQuest(questId: String) {
        setLoading(true)

        viewModel.getQuestDetails(questId).observe(viewLifecycleOwner) { (status, fetchedQuest) ->
            when (status) {
                ResponseStatus.SUCCESS -> {
                    // A SUCCESS status is taken to carry a non-null quest.
                    setQuest(fetchedQuest!!)
                }
                // The retry re-enters fetchQuest with the same id.
                ResponseStatus.INTERNET_ERROR -> {
                    val activity = requireActivity()
                    DialogFactory.showConnectionLostTwoButtonsDialog(activity) {
                        fetchQuest(questId)
                    }
                }
                else -> {
                    // Any other status shows the missing-content dialog, whose action leaves the
                    // screen.
                    val activity = requireActivity()
                    DialogFactory.showMissingContentDialog(activity) {
                        Navigation.findNavController(requireActivity(), ViewIds.navHostFragment).popBackStack()
                    }
                }
            }
        }
    }

    private fun setQuest(quest: Quest) {
        this.quest = quest
        // claimable is set before bindQuest because nearly every bind step reads it. Tracking
        // comes last because it reads quest.questId.
        this.claimable = quest.isClaimable
        bindQuest()
        trackScreenView()
    }

    private fun trackScreenView() {
        if (analyticsSent) return

        // Payload for the screen view: the quest id and the country saved in SharedPrefs.
        val bundle = Bundle().apply {
            putString("quest_id", quest.questId)
            putString("country_code", SharedPrefs.getInstance().country)
        }

        val activity = requireActivity()
        TrackingDispatcher.onActivityCreated(activity, ScreenName.QUEST_DETAILS_SCREEN, bundle)

        analyticsSent = true
    }

    /**
     * The loader is hidden and the content revealed only at the end. This also undoes the hiding
     * done by the Peltedor and code listeners before a refetch.
     */
    private fun bindQuest() {
        loadQuestImage()
        questTitle.text = quest.title
        questSubtitle.text = quest.subtitle
        bindDateText()

        updateStatus()

        val descr = quest.description
        questDescription.run {
            // LinkMovementMethod makes link spans in the description clickable.
            movementMethod = LinkMovementMethod.getInstance()
            text = descr
        }

        setupTasks()
        bindAward()
        setLoading(false)
        detailsScrollView.visibility = View.VISIBLE
        awardLayout.visibility = View.VISIBLE
    }

    private fun bindDateText() {
        dateView.visibility = if (quest.isInactive) View.GONE else View.VISIBLE

        // A claimable quest shows its formatted claim end date, which requires claimEndDate to be
        // non-null. Otherwise it shows the Duration from millisSince for endDate as days, hours
        // and minutes. For example, 1 day, 2 hours, 30 minutes and 15 seconds gives "1d:2h:30m";
        // seconds and nanoseconds are dropped.
        val text = if (claimable) {
            quest.claimEndDate!!.toLong().formatDate()
        } else {
            val timeLeft = millisSince(quest.endDate.toLong())
            timeLeft.toComponents { d, h, m, _, _ ->
                "${d}d:${h}h:${m}m"
            }
        }

        dateView.text = text
    }

    private fun loadQuestImage() {
        // The image view is shown only from the load callback, once the load reports success.
        CokeApplication.imageLoader.loadInto(questImage, quest.imageUrl, ImageFetcherOptions(), {
            questImage.visibility = View.VISIBLE
        }, null)

        val timeLeft = millisSince(quest.endDate.toLong())
        // The image is dimmed for inactive quests, and for claimable quests whose Duration for
        // endDate is negative.
        if (quest.isInactive || (quest.isClaimable && timeLeft.isNegative())) {
            dimQuestImage()
        }
    }

    private fun dimQuestImage() {
        // The image becomes grayscale and is drawn at half opacity.
        questImage.setGrayscale()
        questImage.alpha = 0.5f
    }

    private fun updateStatus() {
        status.run {
            // The branch order sets priority: inactive beats claimable, and claimable beats in
            // progress. The inactive branch sets only the text and keeps the current color.
            when {
                quest.isInactive -> {
                    text = this@QuestDetailsFragment.resources.getText(ResString.questStatusInactive)
                }
                claimable -> {
                    text = context.getText(ResString.questStatusCompleted)
                    setTextColor(context.getColor(ResColor.statusClaimable))
                }
                quest.isQuestInProgress -> {
                    text = context.getText(ResString.questStatusInProgress)
                    setTextColor(context.getColor(ResColor.statusDefault))
                }
                else -> {
                    text = context.getText(ResString.questStatusPending)
                    setTextColor(context.getColor(ResColor.statusDefault))
                }
            }
        }
    }

    private fun setupTasks() {
        val questId = quest.questId
        // The adapter ignores quest updates. Only action results are forwarded, to
        // handleTrackingAction.
        val adapter = QuestTasksAdapter(questId, quest.tasks, true, quest.isActive, object : QuestCallback {
            override fun onQuestUpdated(updatedQuest: Quest) { /* no-op */ }

            override fun onQuestResult(questId: String, result: ActionData) {
                handleTrackingAction(questId, result)
            }
        })

        tasksRecyclerView.run {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // Nested scrolling is off, so the task list scrolls together with the outer
            // detailsScrollView.
            isNestedScrollingEnabled = false
            this.adapter = adapter
        }
    }

    private fun handleTrackingAction(questId: String, action: ActionData) {
        // Only privacy-settings actions carry extras: an entry point tagged QUEST with this
        // quest's id. All other actions launch with null extras.
        val extras = if (action.action == ActionType.PRIVACY_SETTINGS.action) {
            EntryPointData.toBundle(EntryPointData(EntryPoint.QUEST, questId))
        } else null

        if (action.action == ActionType.PELTEDOR_GROUP.action && peltedorObserverOwner !== viewLifecycleOwner) {
            peltedorObserverOwner = viewLifecycleOwner
            // When the Peltedor group completes, the content is hidden behind the loader. When the
            // mutation finishes, the quest is refetched, and bindQuest then shows the content
            // again. If Peltedor is unavailable, a dialog is shown.
            PeltedorManager.statusEvents.observe(viewLifecycleOwner) { status ->
                when (status) {
                    PeltedorStatus.PELTEDOR_GROUP_COMPLETED -> {
                        setLoading(true)
                        detailsScrollView.visibility = View.GONE
                        awardLayout.visibility = View.GONE
                    }
                    PeltedorStatus.PELTEDOR_MUTATION_FINISHED -> {
                        fetchQuest(quest.questId)
                    }
                    PeltedorStatus.PELTEDOR_UNAVAILABLE -> {
                        val activity = requireActivity()
                        DialogFactory.showPeltedorUnavailableDialog(activity)
                    }
                    else -> { /* no-op */ }
                }
            }
        }

        if (action.action == ActionType.CODE.action) {
            // When the code flow completes, the content is hidden and the quest refetched, so
            // finished tasks and the claim state are rebound.
            val codeListener = object : ActionCallback {
                override fun onComplete() {
                    detailsScrollView.visibility = View.GONE
                    awardLayout.visibility = View.GONE

                    fetchQuest(quest.questId)
                }
            }

            // The listener is registered under "ENTER_PIN" before the action launches, so it
            // already exists when that dialog is dismissed.
            DialogFactory.registerListener(DialogDismissCallback(codeListener, "ENTER_PIN"))
        }

        ActionHandler.launchFromModelWithBundle(requireActivity(), action, extras)
    }

    /**
     * Every step reads quest and claimable, so setQuest has to run first.
     */
    private fun bindAward() {
        loadAwardImage()
        bindAwardRewards()
        showAwardClaimDate()
        bindClaimButton()
        updateProgressVisibility()
    }

    private fun updateProgressVisibility() {
        // The progress card shows only for active quests that are not yet claimable.
        questProgress.visibility = if (quest.isInactive || claimable) View.GONE else View.VISIBLE
    }

    private fun loadAwardImage() {
        // Currency awards always use the placeholder drawable. A prize award loads the prize
        // image, and errorRes falls back to the same placeholder.
        if (quest.award.earnedCurrencies != null) {
            awardImageView.setImageResource(ResDrawable.questAwardPlaceholder)
            return
        }

        CokeApplication.imageLoader.loadInto(
            awardImageView,
            quest.award.questPrize?.imgUrl,
            ImageFetcherOptions(errorRes = ResDrawable.questAwardPlaceholder), null, null
        )
    }

    private fun bindAwardRewards() {
        val currencies = quest.award.earnedCurrencies
        // An empty or null currency list is not submitted. The prize title can be null, which
        // leaves the title text empty.
        if (currencies != null && currencies.isNotEmpty()) {
            awardCurrencies.submitCurrencies(currencies)
        }

        awardPrizeTitle.text = quest.award.questPrize?.title
    }

    private fun showAwardClaimDate() {
        // The text is formatted before visibility is decided. Every bound quest therefore needs a
        // non-null claimEndDate, because formatClaimEndDate uses !!.
        awardClaimDate.text = formatClaimEndDate()
        awardClaimDate.visibility = if (claimable) View.VISIBLE else View.GONE
    }

    private fun formatClaimEndDate() =
        requireContext().getString(ResString.questClaimUntil, quest.claimEndDate!!.toLong().formatDate())

    private fun bindClaimButton() {
        claimAwardButton.run {
            // The click starts the claim first, then reports the award's currencies and prize id
            // to tracking.
            setOnClickListener {
                claimAward()

                TrackingDispatcher.onQuestStarted(
                    context,
                    quest.questId,
                    quest.award.earnedCurrencies,
                    quest.award.questPrize?.prizeId
                )
            }

            // The button shows only for claimable quests that are not inactive.
            visibility = if (claimable && !quest.isInactive) View.VISIBLE else View.GONE
        }
    }

    private fun claimAward() {
        // The flag is set before updateOverlay, which reads it to show the overlay. The
        // network-error retry comes back through here as well.
        claimPending = true
        updateOverlay()
        viewModel.claimQuestAward(quest.questId)
    }

    private fun updateOverlay() {
        overlayViewModel.setOverlayState(claimPending, ResLayout.claimOverlay)
    }

    private fun handleClaimAwardResult(outcome: ClaimOutcome) {
        // The outcome destructures into a result code, the returned award and a code-specific
        // payload.
        val (resultCode, questAward, payload) = outcome

        when (resultCode) {
            ClaimResultCode.CLAIM_AWARD_SUCCESSFUL -> {
                val currencies = questAward?.earnedCurrencies
                val prize = questAward?.questPrize

                // A currency award is preferred over a prize. If neither is present, no
                // celebration is shown.
                when {
                    // The cast matches the ArrayList parameter that
                    // CelebrationFragment.newInstance expects.
                    currencies != null -> showCurrencyCelebration(currencies as ArrayList<Currency>)
                    prize != null -> showPrizeCelebration(prize.imgUrl)
                }
            }
            ClaimResultCode.AWARD_ALREADY_CLAIMED -> {
                val activity = requireActivity()
                DialogFactory.showQuestAwardClaimedDialog(activity)
            }
            ClaimResultCode.QUEST_NOT_FOUND -> {
                val activity = requireActivity()
                DialogFactory.showQuestNotFoundDialog(activity)
            }
            ClaimResultCode.QUEST_CLAIM_DATE_PASSED -> {
                val activity = requireActivity()
                DialogFactory.showQuestClaimDatePassedDialog(activity)
            }
            ClaimResultCode.TASKS_NOT_FINISHED_YET -> {
                val activity =  requireActivity()
                DialogFactory.showQuestTasksNotFinishedDialog(activity)
            }
            ClaimResultCode.QUEST_NOT_STARTED -> {
                val activity =  requireActivity()
                DialogFactory.showQuestNotStartedDialog(activity)
            }
            ClaimResultCode.BLOCKED_USER -> {
                // The payload is expected to be a BlockedResponse whenever the code is
                // BLOCKED_USER.
                val blockedResponse = payload as BlockedResponse

                val activity = requireActivity()
                DialogFactory.showPrizeBuyingBlockedDialog(activity, blockedResponse.errorDetails)
            }
            ClaimResultCode.NON_EXISTING_PRIZE -> {
                val activity = requireActivity()
                DialogFactory.showQuestPrizeNotFoundDialog(activity)
            }
            ClaimResultCode.NOT_ENOUGH_CURRENCIES -> {
                // The payload is expected to be a RedeemPrizeNoCurrencyResponse for this code. If
                // missingCurrencies is null, no dialog appears.
                val currencyResponse = payload as RedeemPrizeNoCurrencyResponse
                val missingCurrencies = currencyResponse.missingCurrencies

                if (missingCurrencies != null) {
                    val activity = requireActivity()
                    DialogFactory.showInsufficientPrizeFunds(activity, missingCurrencies)
                }
            }
            ClaimResultCode.NETWORK_ERROR -> {
                val activity = requireActivity()
                // The retry calls claimAward, which sets claimPending again and reshows the
                // overlay.
                DialogFactory.showNetworkErrorDialog(activity, {
                    claimAward()
                })
            }
            ClaimResultCode.INVALID_QUEST -> { /* no-op */ }
            ClaimResultCode.REDEMPTION_LIMIT_REACHED -> {
                val activity = requireActivity()
                DialogFactory.showRedemptionLimitDialog(activity)
            }
            ClaimResultCode.GENERIC_ERROR -> {
                DialogFactory2.create(requireActivity()).show()
            }
        }

        // This runs for every result code, including the no-op INVALID_QUEST. The overlay is
        // cleared and onComplete may pop the screen again.
        claimPending = false
        updateOverlay()

        // Codes with no trackingStatus send no status-change event. The event uses the bound
        // quest's award data, not the returned questAward.
        val status = resultCode.trackingStatus
        status?.let {
            TrackingDispatcher.onQuestStatusChanged(
                requireContext(),
                quest.questId,
                quest.award.earnedCurrencies,
                quest.award.questPrize?.prizeId,
                status
            )
        }
    }

    private fun showPrizeCelebration(prizeImage: String?) {
        val activity = requireActivity()

        val navController = Navigation.findNavController(activity, ViewIds.navHostFragment)
        // Opens the prize celebration destination, with arguments built from the prize image URL,
        // which may be null.
        navController.navigateIfPresent(
            ViewIds.prizeWinCelebrationFragment,
            PrizeWinCelebrationFragment.newInstance(prizeImage)
        )
    }

    private fun showCurrencyCelebration(currencies: ArrayList<Currency>) {
        val activity = requireActivity()

        val navController = Navigation.findNavController(activity, ViewIds.navHostFragment)
        // Opens the currency celebration destination with the quest title resource and the earned
        // currencies.
        navController.navigateIfPresent(
            ViewIds.celebrationFragment,
            CelebrationFragment.newInstance(ResString.questCelebrationTitle, currencies)
        )
    }

    private fun setLoading(state: Boolean) {
        // The loader is shown when state is true and removed from layout when false. Content
        // visibility is handled by the callers.
        loader.visibility = if (state) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Holds only the parcelled quest under "quest_data". readArguments later replaces it with
         * the quest id.
         */
        fun newArguments(quest: Quest): Bundle {
            return Bundle().apply {
                putParcelable("quest_data", quest)
            }
        }
    }
}

/**
 * File-private property wrappers over Quest's methods, so the bind code can read them as
 * properties.
 */
private val Quest.isInactive get() = isInactive()
private val Quest.isActive get() = isActive()
private val Quest.isQuestInProgress get() = isQuestInProgress()
