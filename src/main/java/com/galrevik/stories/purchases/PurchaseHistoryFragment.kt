/*
 * Shows the user's purchase history as a list that loads in pages of ten. The fragment asks the
 * view model for pages and observes the results. Each result hides the loader and then either
 * appends rows or shows the empty layout or an error dialog. The row adapter and a loader adapter
 * are joined in a ConcatAdapter, so the loader sits below the rows. loadedCount is the shared
 * state that sets the next offset, the loader size and whether the empty layout may appear.
 */
package com.galrevik.stories.purchases

import base.BaseFragment
import loading.LoaderAdapter
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galrevik.stories.R
import com.galrevik.stories.api.PurchaseHistoryData
import com.galrevik.stories.purchases.PurchaseHistoryViewModel.LoadResult
import dialogs.DialogFactory2

class PurchaseHistoryFragment : BaseFragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var noPurchasesLayout: LinearLayout
    private lateinit var purchaseHistoryAdapter: PurchaseHistoryAdapter
    private lateinit var loaderAdapter: LoaderAdapter
    /**
     * Number of purchase rows appended so far, changed only in appendPurchases.
     */
    private var loadedCount = 0
    // Last visible position that triggers loading the next page
    private var loadThreshold = 8

    private val viewModel: PurchaseHistoryViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        observeState()
        return inflater.inflate(R.layout.purchase_history_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitle(R.string.purchase_history)
        noPurchasesLayout = view.findViewById(R.id.no_purchases_layout)
        setupRecyclerView(view)
        loadNextPageIfNeeded()
    }

    // Only requests another page when every loaded page was full
    private fun loadNextPageIfNeeded() {
        // A page shorter than ten leaves a remainder and stops further requests. For example, 10
        // loaded gives offset 10/10+1 = 2, 0 loaded gives offset 1, and 17 loaded requests
        // nothing.
        if (loadedCount % 10 == 0) {
            val limit = 10
            val offset = ((loadedCount / limit) + 1)

            setLoaderVisible(true)
            viewModel.loadPurchases(limit, offset)
        }
    }

    private fun setLoaderVisible(visible: Boolean) {
        if (visible) {
            // The large loader is shown only while the list is still empty, for the first page.
            val type = if (loadedCount == 0) LoaderAdapter.LoaderType.LARGE else LoaderAdapter.LoaderType.SMALL

            loaderAdapter.items.add(type)
            // Positions are local to loaderAdapter, so 0 is its first row even though it follows
            // the purchase rows in the ConcatAdapter.
            loaderAdapter.notifyItemInserted(0)
        } else {
            loaderAdapter.items.clear()
            loaderAdapter.notifyItemRemoved(0)
        }
    }

    private fun setupRecyclerView(fragmentView: View) {
        purchaseHistoryAdapter = PurchaseHistoryAdapter()
        loaderAdapter = LoaderAdapter()
        val concatAdapter = ConcatAdapter(purchaseHistoryAdapter, loaderAdapter)

        recyclerView = fragmentView.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(ItemSpacingDecoration())
        recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

                // The threshold starts at 8 and is raised before loading. With 10 rows, reaching
                // position 8 asks for page 2 and moves the next trigger to 18, so later scroll
                // events don't request the same page again.
                if (lastVisibleItem >= loadThreshold) {
                    loadThreshold += 10
                    loadNextPageIfNeeded()
                }
            }
        })
        recyclerView.adapter = concatAdapter
    }

    private fun observeState() {
        viewModel.purchasesState().observe(viewLifecycleOwner) { (result, items) ->
            setLoaderVisible(false)

            // Every result hides the loader before it is handled.
            when (result) {
                // A SUCCESS result must carry a non-null list, or the !! throws.
                LoadResult.SUCCESS -> appendPurchases(items!!)
                LoadResult.NO_ITEMS -> {
                    // After earlier pages, an empty page only means the end of the list, so the
                    // empty layout is kept for a history with no rows.
                    if (loadedCount == 0) showNoPurchasesLayout()
                }
                LoadResult.NO_TRANSACTIONS_FOUND -> showNoPurchasesLayout()
                LoadResult.USER_ID_NOT_VALID -> showNoPurchasesLayout()
                LoadResult.GENERIC_ERROR -> showLoadError()
            }
        }
    }

    private fun appendPurchases(items: List<PurchaseHistoryData>) {
        val startPosition = loadedCount

        purchaseHistoryAdapter.items.addAll(items)
        // startPosition is the old count, which matches the adapter positions because rows are
        // only ever appended here.
        purchaseHistoryAdapter.notifyItemRangeInserted(startPosition, items.size)

        loadedCount += items.size
    }

    private fun showNoPurchasesLayout() {
        noPurchasesLayout.visibility = View.VISIBLE
    }

    private fun showLoadError() {
        DialogFactory2.create(requireActivity()).show()

        // The dialog appears on every error, but rows already shown stay visible instead of the
        // empty layout.
        if (loadedCount == 0) {
            noPurchasesLayout.visibility = View.VISIBLE
        }
    }

    private inner class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // This is the position in the ConcatAdapter, so position 0 is the first purchase row,
            // or the loader when no rows are shown. Its top offset equals the toolbar height so it
            // starts below the toolbar. Any other position, including an unknown one, gets the
            // normal item spacing.
            val itemPosition = parent.getChildAdapterPosition(view)

            outRect.top = when (itemPosition) {
                0 -> resources.getDimensionPixelSize(R.dimen.toolbar_height)

                else -> {
                    resources.getDimensionPixelSize(R.dimen.recycler_view_item_spacing)
                }
            }
        }
    }

    companion object
}
