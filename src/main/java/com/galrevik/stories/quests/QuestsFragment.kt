/*
 * A fragment showing one paged list of quests, either active or inactive, chosen by its QuestType.
 * onViewCreated builds the paging adapter, attaches it to the RecyclerView with a load-state
 * footer, and only then starts collecting paging data, so the load-state listener finds its views
 * already assigned. Load states drive the progress bar, the empty layout and a one-time error
 * dialog. Tapping a quest task launches its action. Pin and Peltedor actions also register
 * listeners that later call refresh() on the adapter, which reloads the list through the same
 * load-state path.
 */
package com.galrevik.stories.quests

import actions.ActionData
import actions.ActionType
import actions.EntryPoint
import app.analytics.TrackingDispatcher
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.R
import com.galrevik.stories.dialog.DialogFactory
import com.galrevik.stories.home.PeltedorManager
import com.galrevik.stories.main.ActionHandler
import com.galrevik.stories.main.EntryPointData
import com.galrevik.stories.model.Quest
import dialogs.DialogFactory2
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.ui.LoadStateAdapter
import app.api.model.navigateIfPresent
import app.pincode.ActionCallback
import app.pincode.DialogDismissCallback
import app.quests.QuestsAdapter as QuestsPagingAdapter

class QuestsFragment(private val type: QuestType) : Fragment() {

  enum class QuestType(@StringRes val title: Int) {
    ACTIVE(R.string.quests_active),
    INACTIVE(R.string.quests_inactive)
  }

  /**
   * The parent fragment owns the ViewModel, so every QuestsFragment under the same parent shares
   * one instance, and each asks it for its own type.
   */
  private val viewModel: QuestsViewModel by viewModels(ownerProducer = { requireParentFragment() })
  private lateinit var questsPagingAdapter: QuestsPagingAdapter
  private lateinit var recyclerView: RecyclerView
  private lateinit var noQuestsLayout: ConstraintLayout
  private lateinit var initialLoaderProgressBar: ProgressBar
  /**
   * Ensures the error dialog appears once per failed refresh. It is reset whenever the refresh
   * state is not Error, so a later failure shows the dialog again.
   */
  private var refreshErrorShown = false
  /**
   * Kept as a single field so that every PELTEDOR_GROUP action registers the same observer
   * instance, not a new one.
   */
  private val trackingStatusObserver =
    Observer<PeltedorManager.PeltedorStatus> { handleTrackingStatus(it) }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? = inflater.inflate(R.layout.fragment_quests, container, false)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    noQuestsLayout = view.findViewById(R.id.no_quests_layout)
    initialLoaderProgressBar = view.findViewById(R.id.initial_loader_progress_bar)

    setupAdapter()
    setupRecyclerView(view)
    observePagingData()
  }

  private fun setupAdapter() {
    questsPagingAdapter = QuestsPagingAdapter(type, object : QuestCallback {
      override fun onQuestResult(questId: String, taskAction: ActionData) {
        handleTaskAction(questId, taskAction)
      }

      // Opens the details screen first, then records a completion event for the quest's id.
      override fun onQuestUpdated(quest: Quest) {
        openQuestDetails(quest)

        TrackingDispatcher.onQuestCompleted(
          requireContext(),
          quest.questId
        )
      }
    })

    // Observe load state to hide progress bar after initial load
    questsPagingAdapter.addLoadStateListener { loadState ->
      updateLoadState(loadState)
    }

    // Prefetch images when adapter data changes
    questsPagingAdapter.addOnPagesUpdatedListener {
      prefetchQuestImages()
    }
  }

  /**
   * Example traces. While the refresh is Loading, the progress bar shows and the list is hidden.
   * When pagination has ended with zero items, the empty layout shows only for ACTIVE; INACTIVE
   * shows just the empty list. When the refresh fails, the dialog shows once. The empty-state
   * branch is checked before the error branch.
   */
  private fun updateLoadState(loadState: CombinedLoadStates) {
    // The refresh state covers the first load and every later questsPagingAdapter.refresh() call
    // from the pin and Peltedor callbacks.
    val isRefreshing = loadState.refresh is LoadState.Loading
    val isError = loadState.refresh is LoadState.Error
    if (!isError) {
      refreshErrorShown = false
    }

    // Show initial progress bar only during initial load
    initialLoaderProgressBar.isVisible = isRefreshing
    recyclerView.isVisible = !isRefreshing

    // Show empty state
    noQuestsLayout.isVisible = false
    if (loadState.append.endOfPaginationReached && questsPagingAdapter.itemCount == 0) {
      noQuestsLayout.isVisible = type == QuestType.ACTIVE
    } else if (isError && !refreshErrorShown) {
      // Show error message
      refreshErrorShown = true
      DialogFactory2.create(requireActivity()).show()
    }
  }

  private fun setupRecyclerView(view: View) {
    recyclerView = view.findViewById<RecyclerView>(R.id.quests_recycler_view).apply {
      layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
      addItemDecoration(
        SpacingDecoration(
          resources.getDimensionPixelSize(R.dimen.quest_item_spacing),
          resources.getDimensionPixelSize(R.dimen.quest_item_spacing)
        )
      )
      // The footer adapter is concatenated after the quest items and reflects the append load
      // state.
      adapter = questsPagingAdapter.withLoadStateFooter(
        LoadStateAdapter()
      )
    }
  }

  private fun observePagingData() {
    // Tied to the view lifecycle, so collection stops when the view is destroyed. collectLatest
    // abandons submitting an older PagingData when a newer one arrives.
    viewLifecycleOwner.lifecycleScope.launch {
      viewModel.loadQuests(type).collectLatest { pagingData ->
        questsPagingAdapter.submitData(pagingData)
      }
    }
  }

  private fun prefetchQuestImages() {
    // Reads every item loaded so far and removes duplicate URLs. This runs after each page update,
    // so URLs from earlier pages are requested again.
    val currentSnapshotUrls = questsPagingAdapter.snapshot()
      .items
      .map { it.imageUrl }
      .toSet()

    preloadImages(currentSnapshotUrls)
  }

  private fun preloadImages(imageUrls: Set<String>) {
    // Requests go through the application-wide image loader with the application context instead
    // of the fragment's context.
    imageUrls.forEach { imageUrl ->
      CokeApplication.imageLoader
        .load(CokeApplication.application, imageUrl)
    }
  }

  private fun handleTaskAction(questId: String, taskAction: ActionData) {
    // Stays null unless the action is PRIVACY_SETTINGS. In that case it carries the QUEST entry
    // point and the quest id.
    var actionEntryPointData: Bundle? = null
    if (taskAction.action == ActionType.PRIVACY_SETTINGS.action) {
      actionEntryPointData =
        EntryPointData.toBundle(EntryPointData(EntryPoint.QUEST, questId))
    }
    if (taskAction.action == ActionType.PELTEDOR_GROUP.action) {
      // refresh quests when user is back from a peltedor group.
      PeltedorManager.statusEvents.observe(
        viewLifecycleOwner,
        trackingStatusObserver
      )
    }
    // The "ENTER_PIN" dismiss callback is registered before the action launches, so it is already
    // in place when the pin dialog completes.
    if (taskAction.action == ActionType.CODE.action) {
      // refresh quests when the pin dialog callback fires
      DialogFactory.registerListener(
        DialogDismissCallback(object : ActionCallback {
          override fun onComplete() {
            questsPagingAdapter.refresh()
          }
        }, "ENTER_PIN")

      )
    }

    // Runs for every action type, after any of the listeners above have been registered.
    ActionHandler.launchFromModelWithBundle(
      requireActivity(),
      taskAction,
      actionEntryPointData
    )
  }

  private fun handleTrackingStatus(trackingStatus: PeltedorManager.PeltedorStatus) {
    // Completion or mutation statuses reload the list, an unavailable status shows a dialog, and
    // every other status is ignored.
    when (trackingStatus) {
      PeltedorManager.PeltedorStatus.PELTEDOR_GROUP_COMPLETED,
      PeltedorManager.PeltedorStatus.PELTEDOR_MUTATION_FINISHED -> {
        questsPagingAdapter.refresh()
      }

      PeltedorManager.PeltedorStatus.PELTEDOR_UNAVAILABLE -> {
        DialogFactory.showPeltedorUnavailableDialog(requireActivity())
      }

      else -> {
        // no - op
      }
    }
  }

  private fun openQuestDetails(quest: Quest) {
    requireActivity().findNavController(R.id.nav_host_fragment).navigateIfPresent(
      R.id.quest_details_fragment, QuestDetailsFragment.newArguments(quest)
    )
  }

  /**
   * Applies the same top and bottom offset to every item, so two neighbouring items are separated
   * by top + bottom. With both set to quest_item_spacing, an 8px dimension gives a 16px gap.
   */
  private class SpacingDecoration(
    private val top: Int,
    private val bottom: Int
  ) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
      outRect: Rect,
      view: View,
      parent: RecyclerView,
      state: RecyclerView.State
    ) {
      outRect.top = top
      outRect.bottom = bottom
    }
  }
}
