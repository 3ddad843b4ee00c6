/*
 * Runs the club home screen: it loads club data through ClubViewModel, shows a loader overlay
 * while waiting, and renders the result in a grid RecyclerView fed by ClubAdapter. Each outcome
 * the view model posts is routed to list content or dialogs, and every reload path goes back
 * through showLoader, which hides the list and calls viewModel.loadClub. onCreateView inflates the
 * layout, then onViewCreated must assign the loader overlay and the RecyclerView before showLoader
 * touches them. On a user's first fresh load, a tour of tooltips can run in a ShowcaseView. That
 * overlay is shared lateinit state, so onComplete and onDetach check isInitialized before using
 * it.
 */
package com.galrevik.stories.club

import actions.ActionData
import actions.ActionType
import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.club2.Club
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.club.ClubAdapter.ItemType.*
import com.galrevik.stories.dialog.DialogFactory
import com.galrevik.stories.main.ActionHandler
import com.galrevik.stories.main.MainActivity
import dialogs.DialogFactory2
import app.api.model.Completable
import app.pincode.ActionCallback
import app.pincode.DialogDismissCallback
import com.galrevik.stories.R
import ui.ShowcaseHelper
import app.ui.ShowcaseView
import app.ui.TooltipData

class ClubHomeFragment : Fragment(), Completable {

  /**
   * Passed to ClubAdapter as its first handler; it requires a non-null ActionData, because the !!
   * throws on null.
   */
  private val codeActionHandler: (ActionData?) -> Unit = { handleActionData(it!!) }
  /**
   * Second adapter handler, with the same non-null requirement; it launches the action directly
   * without any reload hook.
   */
  private val actionHandler = { it: ActionData? -> openAction(it!!) }

  private val viewModel: ClubViewModel by viewModels()

  // ⬇️ Tüm view referansları private
  private lateinit var clubRecyclerView: RecyclerView
  private lateinit var clubLoaderOverlay: LinearLayout

  private lateinit var tourGuideOverlay: ShowcaseView
  private lateinit var clubHomeAdapter: ClubAdapter

  private fun observeViewModel() {
    viewModel.clubState.observe(viewLifecycleOwner, Observer(::handleViewState))
  }

  /**
   * The second element of the pair is the payload and is cast to Club?; the SUCCESS,
   * SUCCESS_FROM_CACHE and NOT_ENROLLED branches require it to be non-null.
   */
  private fun handleViewState(result: Pair<ClubViewModel.ClubOutcome, Any?>) {
    val outcome = result.first
    val club = result.second as Club?

    if (outcome != ClubViewModel.ClubOutcome.SUCCESS_FROM_CACHE) {
      clubLoaderOverlay.visibility = View.GONE
    }

    when (outcome) {
      ClubViewModel.ClubOutcome.GENERIC_ERROR -> showEmptyClub()
      ClubViewModel.ClubOutcome.SUCCESS_FROM_CACHE -> showCachedClubData(club!!)
      ClubViewModel.ClubOutcome.SUCCESS -> showClubData(club!!)
      ClubViewModel.ClubOutcome.NOT_ENROLLED -> {
        // A not-enrolled outcome still carries a Club, which supplies the welcome gift; closing
        // the dialog through its callback starts a fresh load.
        val welcomeGift = club!!.clubWelcomeGift
        DialogFactory.showClubWelcomeDialog(requireActivity(), welcomeGift) {
          retryLoad()
        }
      }

      ClubViewModel.ClubOutcome.INTERNET_ERROR -> {
        // The negative button keeps the user on the screen with an in-list connection error row,
        // while the positive button starts a new load.
        DialogFactory.showInternetErrorDialog(requireActivity(),
          negativeClickListener = { onConnectionErrorRetry() },
          positiveClickListener = { reloadAfterError() })
      }
    }
  }

  private fun retryLoad() {
    showLoader()
  }

  private fun onConnectionErrorRetry() {
    showConnectionError()
  }

  private fun reloadAfterError() {
    showLoader()
  }

  private fun showClubData(club: Club) {
    clubHomeAdapter.showClub(club)
    clubRecyclerView.visibility = View.VISIBLE

    val userClub = club.userClub
    val statusChange = userClub?.statusChange

    // An unseen status change takes priority, and the tour popup is offered only when there is
    // none. Tracking gets the user data whenever the change is unseen, even if hasChanged is
    // false. This method does not set shownToUser.
    if (userClub != null && statusChange != null && !statusChange.shownToUser) {
      if (statusChange.hasChanged()) {
        DialogFactory.showClubStatusChangeDialog(requireActivity(),
          statusChange,
          tierName = userClub.tier.title,
          tierOrder = userClub.tier.tierOrder,
          tierIconUrl = userClub.tier.iconUrl)
      }

      TrackingDispatcher.instance.onUserDataUpdate(requireContext(), userClub.userData)
    } else if (!SharedPrefs.getInstance().isClubTourGuideShown) {
      DialogFactory.showTourPopupDialog(requireActivity()) {
        startTourGuide()
      }
      // The flag is set as soon as the popup is shown, not when the tour finishes, so a dismissed
      // popup is never offered again.
      SharedPrefs.getInstance().isClubTourGuideShown = true
    }
  }

  /**
   * Cached data only fills the list; the status-change dialog, tracking and tour are left to a
   * fresh SUCCESS result.
   */
  private fun showCachedClubData(club: Club) {
    clubHomeAdapter.showClub(club)
    clubRecyclerView.visibility = View.VISIBLE
  }

  private fun showConnectionError() {
    clubHomeAdapter.showError(CONNECTION_ERROR)
    clubRecyclerView.visibility = View.VISIBLE
  }

  private fun showEmptyClub() {
    DialogFactory2.create(requireActivity()).show()
    clubHomeAdapter.showError(EMPTY_CLUB)
    clubRecyclerView.visibility = View.VISIBLE
  }

  /**
   * observeViewModel runs before showLoader so the observer is registered when loadClub is
   * triggered.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    clubLoaderOverlay = view.findViewById(R.id.clubLoaderOverlay)

    setupRecyclerView()
    observeViewModel()
    showLoader()
    TrackingDispatcher.instance.trackScreen(requireActivity(), ScreenName.CLUB_HOME_SCREEN)
  }

  override fun onComplete() {
    // While the tour overlay is attached, completion is absorbed and nothing happens. Otherwise
    // the host must be MainActivity, because of the cast, and it is asked to exit if this is the
    // root screen.
    if (::tourGuideOverlay.isInitialized && tourGuideOverlay.isAttachedToParent()) {
    } else {
      val mainActivity = requireActivity() as MainActivity
      mainActivity.exitIfRoot()
    }
  }

  override fun onDetach() {
    super.onDetach()
    // The overlay is attached to the activity rather than to this fragment's view, so it has to be
    // dismissed explicitly here.
    if (::tourGuideOverlay.isInitialized) {
      tourGuideOverlay.dismiss()
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_club, container, false)
  }

  private fun setupRecyclerView() {
    clubRecyclerView = requireView().findViewById(R.id.clubRecyclerView)

    clubHomeAdapter = ClubAdapter(codeActionHandler, actionHandler)

    // The layout XML must supply a GridLayoutManager; span sizes per row are delegated to the
    // adapter, given the current span count.
    val gridLayoutManager = clubRecyclerView.layoutManager as GridLayoutManager
    gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
      override fun getSpanSize(position: Int): Int {
        return clubHomeAdapter.getSpanSizeForPosition(position, gridLayoutManager.spanCount)
      }
    }
    clubRecyclerView.adapter = clubHomeAdapter

    addGridItemDecoration(clubRecyclerView, gridLayoutManager)
  }

  private fun addGridItemDecoration(
    recyclerView: RecyclerView, gridLayoutManager: GridLayoutManager
  ) {
    // View types are compared against ClubAdapter.ItemType ordinals, so the adapter's
    // getItemViewType must return those ordinals.
    val itemDecoration = object : RecyclerView.ItemDecoration() {
      override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
      ) {
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter as ClubAdapter
        val viewType = adapter.getItemViewType(position)

        if (viewType == PERK.ordinal) {
          applyItemOffsets(position, outRect)
        } else if (viewType == QUESTS_WIDGET.ordinal) {
          outRect.bottom = recyclerView.resources.getDimensionPixelSize(R.dimen.club_grid_inner_spacing)
        } else if (viewType == QUESTS_WIDGET_SECTION_TITLE.ordinal || viewType == EMPTY_TIER_SECTION.ordinal || viewType == ALL_TIERS_EMPTY_SECTION.ordinal || viewType == PERK_CAROUSEL.ordinal) {
          outRect.top = recyclerView.context.resources
            .getDimensionPixelSize(R.dimen.club_grid_outer_spacing)
        } else if (viewType == CONNECTION_ERROR.ordinal || viewType == EMPTY_CLUB.ordinal) {
          // Centers an error or empty row below a title offset. For example, with a parent height
          // of 1600, a title offset of 200 and a child height of 400, the top offset is (1600 -
          // 200 - 400) / 2 = 500.
          measureItemView(view, parent)

          val totalHeight = parent.height
          val titleHeight =
            recyclerView.context.resources.getDimension(R.dimen.club_centered_item_offset)

          val childHeight = view.measuredHeight
          outRect.top = ((totalHeight - titleHeight - childHeight) / 2).toInt()
        }
      }

      // getItemOffsets runs before the child is laid out, so the view is measured here to get a
      // usable measuredHeight.
      private fun measureItemView(view: View, parent: RecyclerView) {
        val layoutParams = view.layoutParams
        val widthMeasureSpec =
          View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)

        // A positive layout height is a fixed size and is measured exactly. MATCH_PARENT and
        // WRAP_CONTENT are negative constants, so they fall back to UNSPECIFIED, which gives the
        // view's natural height.
        val heightMeasureSpec = if ((layoutParams?.height ?: 0) > 0) {
          val safeHeight = layoutParams?.height ?: 0
          View.MeasureSpec.makeMeasureSpec(safeHeight, View.MeasureSpec.EXACTLY)
        } else {
          View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        }

        view.measure(widthMeasureSpec, heightMeasureSpec)
      }

      // Mirrors the gutters by column, using outer spacing ("half") on the outside edge and inner
      // spacing ("full") between cells. For example, with outer 8 and inner 4, a span-0 perk gets
      // left 8 and right 4, and any other span gets left 4 and right 8.
      private fun applyItemOffsets(position: Int, outRect: Rect) {
        val spanIndex = gridLayoutManager.spanSizeLookup.getSpanIndex(
          position, gridLayoutManager.spanCount
        )
        val half = recyclerView.context.resources.getDimensionPixelSize(R.dimen.club_grid_outer_spacing)
        val full = recyclerView.context.resources.getDimensionPixelSize(R.dimen.club_grid_inner_spacing)

        if (spanIndex == 0) {
          outRect.left = half
          outRect.right = full
        } else {
          outRect.left = full
          outRect.right = half
        }
        outRect.top = half
      }
    }

    recyclerView.addItemDecoration(itemDecoration)
  }

  private fun showActionMenuTip() {
    // The adapter position of the action menu row is passed as iconRes.
    val actionIconIndex = clubHomeAdapter.indexOfViewType(ACTION_MENU)

    val title = resources.getString(R.string.club_tash_menu_tooltip_title)
    val description = resources.getString(R.string.club_tash_menu_tooltip_description)
    tourGuideOverlay.addItem(TooltipData(title,
      description,
      isDismissible = true,
      iconRes = actionIconIndex))
  }

  private fun showHeaderTip() {
    // The header row must currently be bound on screen, because its view holder is looked up
    // directly and cast to HeaderViewHolder; the tooltip anchors on its image.
    val headerIndex = clubHomeAdapter.indexOfViewType(HEADER)
    val headerViewHolder =
      clubRecyclerView.findViewHolderForAdapterPosition(headerIndex) as HeaderViewHolder

    val tourGuideItemView = headerViewHolder.imageView

    val title = resources.getString(R.string.club_header_tooltip_title)
    val description = resources.getString(R.string.club_header_tooltip_description)

    tourGuideOverlay.addItem(
      TooltipData(title, description, anchorView = tourGuideItemView)
    )
  }

  private fun showUserStatusInfoTip() {
    val userStatusIndex = clubHomeAdapter.indexOfViewType(USER_STATUS)
    val title = resources.getString(R.string.club_user_info_tooltip_title)
    val description = resources.getString(R.string.club_user_info_tooltip_description) + "\n\n" +
            resources.getString(R.string.club_user_info_tooltip_description_2)
    tourGuideOverlay.addItem(TooltipData(title,
      description,
      isDismissible = true,
      iconRes = userStatusIndex))
  }

  private fun showPerkTip() {
    val firstPerkIndex = clubHomeAdapter.indexOfViewType(PERK)

    // When there are no perk rows, the tooltip points at the empty-perks section title instead.
    if (firstPerkIndex != RecyclerView.NO_POSITION) {
      val idealX =
        resources.getDimension(R.dimen.club_perk_tooltip_offset) + resources.getDimension(R.dimen.club_perk_tooltip_padding)
      val title = resources.getString(R.string.club_perks_tooltip_title)
      val description = resources.getString(R.string.club_perks_tooltip_description_first_part)
      // RectF takes left, top, right, bottom, so only the top padding gets offset plus padding.
      val customPadding = RectF(0f, idealX, 0f, 0f)
      tourGuideOverlay.addItem(
        TooltipData(title,
          description,
          isDismissible = true,
          iconRes = firstPerkIndex,
          customPaddingPx = customPadding)
      )
    } else {
      val perksEmptyIndex = clubHomeAdapter.indexOfViewType(EMPTY_PERKS_SECTION_TITLE)
      val title = resources.getString(R.string.club_perks_tooltip_title)
      val description = resources.getString(R.string.club_perks_tooltip_description_first_part)

      tourGuideOverlay.addItem(
        TooltipData(title,
          description,
          isDismissible = true,
          iconRes = perksEmptyIndex)
      )
    }
  }

  /**
   * Tooltips are added in this order: header, status info, status level, action menu, perks. The
   * header and status-level steps resolve view holders immediately, so those rows must already be
   * laid out.
   */
  private fun showTourSteps() {
    showHeaderTip()
    showUserStatusInfoTip()
    showUserStatusTour()
    showActionMenuTip()
    showPerkTip()
  }

  fun RecyclerView.scrollToPositionSmoothly(position: Int, callback: () -> Unit) {
    val context = this.context
    val smoothScroller = object : LinearSmoothScroller(context) {
      // The snap preferences have no effect on the final position, because calculateDtToFit below
      // ignores snapPreference.
      override fun getHorizontalSnapPreference(): Int = SNAP_TO_START

      override fun getVerticalSnapPreference(): Int = SNAP_TO_START

      // Centers the target item inside the visible box
      override fun calculateDtToFit(
        viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int
      ): Int {
        // For example, a view spanning 100..300 in a box spanning 0..1000 gives 500 - 200 = 300.
        val viewCenter = (viewStart + viewEnd) / 2
        val boxCenter = (boxStart + boxEnd) / 2
        return boxCenter - viewCenter
      }

      override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        // This gives milliseconds per pixel. At 480 dpi it is 0.3125 ms/px, so 1000 px takes about
        // 312 ms.
        return 150f / displayMetrics.densityDpi
      }
    }
    smoothScroller.targetPosition = position

    addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // The listener removes itself on the first idle state, so the callback fires once per
        // call.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          recyclerView.removeOnScrollListener(this)
          callback()
        }
      }
    })

    (layoutManager as? LinearLayoutManager)?.startSmoothScroll(smoothScroller)
  }


  /**
   * Every reload path ends here: the list is hidden, the overlay is shown, and the view model is
   * asked to load.
   */
  private fun showLoader() {
    clubRecyclerView.visibility = View.GONE
    clubLoaderOverlay.visibility = View.VISIBLE
    viewModel.loadClub()
  }

  private fun showTourGuide(showcaseHelper: ShowcaseHelper) {
    val context = requireContext()
    // Each run creates a new overlay and replaces the previous reference. The helper must be set
    // before items are added and showNextItem is called.
    tourGuideOverlay = ShowcaseView(context)
    tourGuideOverlay.attachToActivity(requireActivity())
    tourGuideOverlay.setShowcaseHelper(showcaseHelper)
    showTourSteps()
    tourGuideOverlay.showNextItem()
  }

  private fun startTourGuide() {
    showTourGuide(object : ShowcaseHelper {
      override fun findViewForPosition(position: Int): View {
        // Requires the row at this position to be bound; otherwise the !! throws.
        val viewHolder = clubRecyclerView.findViewHolderForAdapterPosition(position)
        return viewHolder!!.itemView
      }

      override fun scrollToPosition(position: Int, callback: () -> Unit) {
        clubRecyclerView.scrollToPositionSmoothly(position, callback)
      }
    })
  }

  private fun openAction(action: ActionData) {
    ActionHandler.launchFromModel(requireActivity(), action)
  }

  private fun reloadClub() {
    showLoader()
  }

  private fun handleActionData(actionData: ActionData) {
    if (actionData.type == ActionType.CODE.action) {
      // For CODE actions, a dismiss callback is registered before launch so the club reloads once
      // the dialog opened by the action completes.
      DialogFactory.registerListener(DialogDismissCallback(object : ActionCallback {
        override fun onComplete() {
          reloadClub()
        }
      }))

      ActionHandler.launchFromModel(requireActivity(), actionData)
    } else {
      ActionHandler.launchFromModel(requireActivity(), actionData)
    }
  }

  private fun showUserStatusTour() {
    val userStatusIndex = clubHomeAdapter.indexOfViewType(USER_STATUS)

    // Needs the status row bound on screen, as a ClubStatusViewHolder; unlike the header tip, this
    // tooltip anchors on the whole row.
    val userStatusViewHolder =
      clubRecyclerView.findViewHolderForAdapterPosition(userStatusIndex) as ClubStatusViewHolder

    val tourGuideItemView = userStatusViewHolder.itemView
    val title = resources.getString(R.string.club_status_level_tooltip_title)
    val description = resources.getString(R.string.club_status_level_tooltip_description) + "\n\n" +
            resources.getString(R.string.club_status_level_tooltip_description_2)
    tourGuideOverlay.addItem(TooltipData(title, description, anchorView = tourGuideItemView))
  }

  companion object
}
