/*
 * Shows the user's prizes as swipeable pages in a ViewPager2 and loads them in batches through
 * MyPrizesViewModel, whose status LiveData drives every update. Each successful batch is appended
 * to the adapter, then the pager opens on the prize whose id came in the arguments, or on the
 * first page. While a profile-opened prize is still missing, further batches are requested.
 * Network failures lead to a retry dialog, or to leaving the screen once an empty retry has
 * already run. The private flags choose the fetch policy and stop error dialogs from repeating.
 */
package com.galrevik.stories.win

import dialogs.DialogFactory2 as GenericErrorDialog
import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.galrevik.stories.R
import com.galrevik.stories.dialog.DialogFactory
import com.galrevik.stories.model.MyPrize
import com.galrevik.stories.widget.PageCounterTextView
import base.BaseFragment
import state.CallResult
import app.prizes.MyPrizes
import app.prizes.MyPrizesStatus
import app.prizes.MyPrizesViewModel
import fetch.FetchPolicy

class MyPrizesPagingFragment : BaseFragment() {
    /**
     * Read from the arguments in onViewCreated. It picks CACHE_FIRST fetching, lets an unfound
     * prize trigger more batches, and makes an empty retry pop the back stack.
     */
    private var navigatedFromProfile = false
    /**
     * Cleared when the generic error dialog is shown and set again on each success, so at most one
     * such dialog appears between successful loads.
     */
    private var showLoading = true
    /**
     * While true, no-internet states are ignored. retryFetch resets it on every path except the
     * one that pops the back stack.
     */
    private var refreshing = false
    /**
     * Set by retryFetch when nothing was loaded. It forces cache-only fetching, and a later
     * no-internet state with an empty list then leaves the screen.
     */
    private var emptyRetried = false
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Public so the page fragments can reuse it through parentFragment. It is assigned in
     * onViewCreated, and reading it before that throws.
     */
    lateinit var viewModel: MyPrizesViewModel
    private lateinit var viewPager: ViewPager2
    private lateinit var progressBar: ProgressBar
    private lateinit var pageCounterTextView: PageCounterTextView
    private lateinit var adapter: PrizesAdapter

    // After an empty retry only cached data is used.
    private val dataSource: FetchPolicy
        get() = when {
            // Checked first, so cache-only wins even when navigatedFromProfile is also true.
            emptyRetried -> FetchPolicy.CACHE
            navigatedFromProfile -> FetchPolicy.CACHE_FIRST
            else -> FetchPolicy.NETWORK
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_my_prizes_paging, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the barcode or web view screens records the
        // screen again.
        TrackingDispatcher
            .trackScreen(requireActivity(), ScreenName.MY_PRIZE_DETAILS_SCREEN)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        adapter = PrizesAdapter()
        viewModel = ViewModelProvider(this).get(MyPrizesViewModel::class.java)
        viewPager.adapter = adapter
        // Bundle.getInt yields 0 when the key is absent, and indexOfLastPrize treats 0 as "open
        // the first page".
        val prizeId = arguments?.getInt(ARG_PRIZE_ID) ?: 0
        navigatedFromProfile = arguments?.getBoolean(ARG_NAVIGATED_FROM_PROFILE) ?: false
        // navigatedFromProfile must be set before this call because dataSource reads it. The
        // adapter is still empty here, so lastOrNull passes null and the first batch is requested.
        viewModel.fetchMyPrizes(adapter.prizes.lastOrNull(), dataSource)
        viewModel.getStatusLiveData().observe(viewLifecycleOwner) { handleState(prizeId, it) }
    }

    private fun handleState(cachedPrizeId: Int, prizesState: MyPrizesStatus?) {
        // A null state has a null status and falls into the else branch.
        when (prizesState?.status) {
            CallResult.ResourceStatus.SUCCESS -> {
                showLoading = true
                bindPageResult(prizesState!!.getResult()!!, cachedPrizeId)
            }
            CallResult.ResourceStatus.ERROR_NO_INTERNET -> {
                if (refreshing) return
                // An empty list after a cache-only retry means there is nothing to show, so the
                // screen is left.
                if (adapter.prizes.isEmpty() && emptyRetried) {
                    findNavController().popBackStack()
                } else {
                    DialogFactory.showInternetErrorDialog(
                        requireActivity(),
                        { retryFetch() },
                        { fetchLastPrize() }
                    )
                }
            }
            else -> if (showLoading) {
                showLoading = false
                GenericErrorDialog.create(requireActivity()).show()
            }
        }
    }

    /**
     * Appends the batch and then either keeps loading, if the target prize is missing, or shows
     * the pager. The pager is positioned and the page callback wired only while it sits on item 0.
     */
    private fun bindPageResult(myPrizesResult: MyPrizes, cachedPrizeId: Int) {
        adapter.addPrizes(myPrizesResult.prizes)
        val position = indexOfLastPrize(cachedPrizeId)
        // For example, with 20 prizes loaded and the target at 17, this gives 3, which is within
        // 0..5, so the next batch is prefetched. A target at 14 gives 6, so nothing is fetched.
        // Not found (-1) gives itemCount + 1.
        val missingPrizes = adapter.itemCount - position
        // Prefetch the next batch when the selected prize is close to the end of the list.
        val fetchNextBatch = adapter.itemCount >= LIMIT
            && missingPrizes in 0..MISSING_PRIZES_THRESHOLD
            && !myPrizesResult.nextBatchEmpty
        // The prize opened from the profile is not loaded yet, so fetch further batches and keep
        // the pager hidden until it appears, as long as another batch exists.
        if (position == -1 && navigatedFromProfile && adapter.prizes.isNotEmpty() && !myPrizesResult.nextBatchEmpty) {
            viewModel.fetchMyPrizes(
                adapter.prizes.last(),
                dataSource)
            return
        }
        if (fetchNextBatch) {
            viewModel.fetchMyPrizes(
                adapter.prizes.last(),
                dataSource)
        }
        // An unfound prize that is not being chased falls back to the first page.
        val prizePosition = if (position == -1) 0 else position
        viewPager.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        pageCounterTextView.visibility = View.VISIBLE
        // This is true on the first bind and whenever the user is on page 0.
        if (viewPager.currentItem == 0) {
            viewPager.setCurrentItem(prizePosition, false)
            pageCounterTextView.setCurrentPage(prizePosition + 1)
            pageCounterTextView.setTotalPages(myPrizesResult.totalCount)
            // The previous callback is removed so that only one stays registered across repeated
            // binds.
            pageChangeCallback?.let { viewPager.unregisterOnPageChangeCallback(it) }
            pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    pageCounterTextView.setCurrentPage(position + 1)
                    val lastPrize = adapter.prizes.last()
                    // Each page change lets the view model decide whether to load past the last
                    // loaded prize.
                    viewModel.requestNewBatchByPositionIfNeeded(position, lastPrize, dataSource)
                }
            }.also { viewPager.registerOnPageChangeCallback(it) }
        }
    }

    /**
     * Scans from the end and matches each prize's hashCode against the stored id. It returns 0 for
     * id 0 and -1 when no loaded prize matches.
     */
    private fun indexOfLastPrize(cachedPrizeId: Int): Int {
        if (cachedPrizeId == 0) return 0
        for (i in adapter.prizes.indices.reversed()) {
            val prize = adapter.prizes[i]
            if (prize.hashCode() == cachedPrizeId) return i
        }
        return -1
    }

    /**
     * Used by the no-internet dialog. With prizes loaded it just continues from the last one. With
     * none loaded it either leaves the screen (profile entry) or switches to cache-only fetching.
     */
    private fun retryFetch() {
        refreshing = true
        if (adapter.prizes.isEmpty()) {
            if (navigatedFromProfile) {
                findNavController().popBackStack()
            } else {
                refreshing = false
                emptyRetried = true
                viewModel.fetchMyPrizes(source = dataSource, ignoreStale = true)
            }
        } else {
            refreshing = false
            fetchLastPrize()
        }
    }

    /**
     * Continues after the last loaded prize. With an empty list this passes null, the same request
     * as the initial load.
     */
    private fun fetchLastPrize() {
        viewModel.fetchMyPrizes(
            adapter.prizes.lastOrNull(),
            dataSource
        )
    }

    private fun bindViews() {
        setTitle(R.string.my_prizes_title)
        // The !! assertions fail fast if the layout lacks any of these ids.
        pageCounterTextView = requireView().findViewById(R.id.page_counter)!!
        viewPager = requireView().findViewById(R.id.prizes_view_pager)!!
        progressBar = requireView().findViewById(R.id.progress_bar)!!
    }

    /**
     * Keys pages by prize hashCode, so FragmentStateAdapter can match saved page state to prizes
     * after batches are appended.
     */
    private inner class PrizesAdapter internal constructor() :
        FragmentStateAdapter(this@MyPrizesPagingFragment) {
        val prizes = ArrayList<MyPrize>()
        private var position = 0
        fun addPrizes(newItems: List<MyPrize>) {
            val size = prizes.size
            prizes.addAll(newItems)
            // Notifies only the appended range. For example, 20 existing plus 20 new prizes are
            // reported as 20 items inserted at 20.
            notifyItemRangeInserted(size, newItems.size)
        }

        override fun getItemCount(): Int {
            return prizes.size
        }

        override fun createFragment(pos: Int): Fragment {
            position = pos
            val fragment = PrizeDetailFragment()
            fragment.arguments = PrizeDetailFragment.PrizeDetailArgsFactory.create(prizes[pos])
            return fragment
        }

        override fun getItemId(position: Int): Long {
            return prizes[position].hashCode().toLong()
        }

        /**
         * Must agree with getItemId so that page fragments for prizes still in the list are kept.
         */
        override fun containsItem(itemId: Long): Boolean {
            return prizes.any { it.hashCode().toLong() == itemId }
        }
    }

    companion object PrizeArgsFactory {
        private const val LIMIT = 20
        private const val MISSING_PRIZES_THRESHOLD = 5

        private const val ARG_PRIZE_ID = "prize_id"
        private const val ARG_NAVIGATED_FROM_PROFILE = "navigated_from_profile"

        /**
         * Stores the hashCode of the prize's custom unique id, which indexOfLastPrize compares
         * with each loaded prize's hashCode.
         */
        fun create(navigatedFromProfile: Boolean, prize: MyPrize): Bundle {
            val bundle = Bundle()
            bundle.putInt(ARG_PRIZE_ID, MyPrize.getCustomUniqueId(prize.prizeId, prize.voucherCode()).hashCode())
            bundle.putBoolean(ARG_NAVIGATED_FROM_PROFILE, navigatedFromProfile)
            return bundle
        }
    }
}
