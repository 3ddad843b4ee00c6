/*
 * Shows shop contents in a RecyclerView, configured by arguments built with newArguments. It
 * observes a ShopViewModel shared with its parent fragment. Each status that carries a shop
 * rebuilds the adapter rows. The ALL tab lists trending items followed by every category, and the
 * TAB tab lists only the category matching the stored id. Tapping an item navigates to prize
 * details with that item's arguments.
 */
package app.prizes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerViewAccessibilityDelegate
import app.api.model.BundleUtils
import app.res2.ResourceIdsI
import app.res2.ViewIds
import com.galrevik.stories.model.Item
import com.galrevik.stories.model.Shop
import com.galrevik.stories.model.ShopCategory
import com.galrevik.stories.win.details.PrizeDetailsFragment
import com.galrevik.stories.win.shop.FetchShopStatus
import com.galrevik.stories.win.shop.ShopAdapter
import com.galrevik.stories.win.shop.ShopAdapter.ViewType
import com.galrevik.stories.win.shop.ShopAdapter.ViewType.CATEGORY_TITLE
import com.galrevik.stories.win.shop.ShopAdapter.ViewType.LARGE_ITEMS_CAROUSEL
import com.galrevik.stories.win.shop.ShopAdapter.ViewType.SHOP_ITEM
import com.galrevik.stories.win.shop.ShopViewModel
import androidx.navigation.Navigation
import app.api.model.navigateIfPresent

class CategoryFragment : Fragment() {

    companion object {
        private const val KEY_TAB_TYPE = "tab_type"
        private const val KEY_CATEGORY_ID = "category_id"

        fun newArguments(tabType: TabType, categoryId: String? = null): Bundle {
            return Bundle().also { bundle ->
                bundle.putSerializable(KEY_TAB_TYPE, tabType)
                // The id key is left out when categoryId is null, so the later getString returns
                // null and a TAB fragment then shows nothing.
                categoryId?.let { bundle.putString(KEY_CATEGORY_ID, it) }
            }
        }
    }

    enum class TabType {
        ALL,
        TAB
    }

    /**
     * Scoping to requireParentFragment makes every child of the same parent share one
     * ShopViewModel instance.
     */
    private val viewModel by viewModels<ShopViewModel>({ requireParentFragment() })
    private lateinit var shopAdapter: ShopAdapter
    private lateinit var tabType: TabType
    private var categoryId: String? = null

    private lateinit var recyclerView: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(ResourceIdsI.categoryFragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // requireArguments throws if the fragment was created without newArguments.
        tabType = BundleUtils.getSerializable(requireArguments(), KEY_TAB_TYPE, TabType::class.java) as TabType

        categoryId = requireArguments().getString(KEY_CATEGORY_ID)

        shopAdapter = ShopAdapter(
            tabType = tabType,
            ::navigateToPrizeDetails
        )

        recyclerView = requireView().findViewById<RecyclerView>(ViewIds.shopRecyclerView)!!.apply {
            adapter = shopAdapter
        }

        // Observation starts last because onShopChanged uses the lateinit adapter and tabType,
        // which are set above.
        observeShop()
    }

    private fun navigateToPrizeDetails(item: Item) {
        Navigation.findNavController(requireActivity(), ViewIds.navHostFragment).navigateIfPresent(ViewIds.prizeDetailsDestination, PrizeDetailsFragment.createItemArgs(item))
    }

    /**
     * Example: 2 trending items plus category A with 3 items and category B with 1 item give 7
     * rows. These are one carousel row holding both trending items, then title A, 3 item rows,
     * title B and 1 item row.
     */
    private fun bindAllShopItems(shop: Shop) {
        val items = mutableListOf<Pair<ViewType, Any>>()
        // The carousel row is skipped entirely when there are no trending items.
        if (shop.trendingItems.isNotEmpty())
            items.add(LARGE_ITEMS_CAROUSEL to shop.trendingItems)

        items.addAll(
            shop.categories.flatMap {
                listOf(CATEGORY_TITLE to it.name) + it.items.map { item -> SHOP_ITEM to item }
            }
        )
        shopAdapter.setItems(items)
        setItemCountAccessibility(shop.getShopItemsCount())
    }

    /**
     * Example: 4 items give a carousel row holding only the first item, then 3 item rows. An empty
     * category yields just a carousel row with an empty list. The accessibility count is not
     * updated on this path.
     */
    private fun bindCategoryItems(category: ShopCategory) {
        shopAdapter.setItems(
            listOf(
                LARGE_ITEMS_CAROUSEL to category.items.take(1)
            ) + category.items.drop(1).map { SHOP_ITEM to it }
        )
    }

    // Reports the list as a single-column collection of itemsCount rows to accessibility services
    private fun setItemCountAccessibility(itemsCount: Int) {
        // Each call installs a fresh delegate that captures the current count, replacing the one
        // installed before.
        recyclerView.setAccessibilityDelegateCompat(object : RecyclerViewAccessibilityDelegate(
            recyclerView
        ) {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                // The default RecyclerView node info is filled first, and then only the collection
                // info is overridden. Selection mode 0 means no selection.
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.setCollectionInfo(
                    AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(
                        itemsCount,
                        1,
                        false,
                        0
                    )
                )
            }
        })
    }

    private fun observeShop() {
        // Tying the observer to viewLifecycleOwner stops updates when the view is destroyed, and
        // the observer is re-registered when the view is recreated.
        viewModel.getLiveData().observe(viewLifecycleOwner) {
            onShopChanged(it)
        }
    }

    private fun onShopChanged(status: FetchShopStatus) {
        // A status with no shop leaves the current rows unchanged.
        val shop = status.shop ?: return
        when (tabType) {
            TabType.ALL -> bindAllShopItems(shop)
            // A missing id, or an id that findCategoryById cannot match, also leaves the rows
            // unchanged.
            TabType.TAB -> categoryId?.let {
                shop.findCategoryById(it)?.run(::bindCategoryItems)
            }
        }
    }
}
