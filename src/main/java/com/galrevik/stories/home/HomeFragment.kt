/*
 * Shows the home screen: an optional stories banner, then a grid whose rows are built from the
 * home grid answer fetched through AppSync. The fetch uses CACHE_AND_NETWORK, and its callback
 * runs off the main thread, so each answer is posted to the UI thread and dropped once the
 * fragment's view is gone. Every delivery clears the container and rebuilds all rows, so a later
 * answer replaces an earlier one instead of adding to it. All row adapters share one tap listener,
 * which passes the tapped tile's action, url and id to ActionHandler.
 */
package com.galrevik.stories.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appsync.AppSyncManager
import app.club.HomeGridQuery
import app.flags.FeatureFlags
import base.BaseFragment
import com.apollographql.apollo.GraphQLCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.galrevik.stories.Logger2
import com.galrevik.stories.R
import com.galrevik.stories.main.ActionHandler
import fetch.FetchPolicy
import hometiles.HomeTileType

/**
 * The home screen: the stories banner on top, then the home grid, one row of tiles per HomeGrid
 * of HomeGridQuery. A tile tap launches the tile's action.
 */
class HomeFragment : BaseFragment() {

    /**
     * Tile adapters call this when a tile is tapped; the listener in this class uses only the item
     * and ignores type and position.
     */
    interface HomeTileListener {
        fun onTileClick(item: HomeGridQuery.HomeGridRow, type: String, position: Int)
    }

    /**
     * The vertical container for the grid rows. It is lateinit and assigned in onViewCreated, so
     * showHomeGrid must not run before the view exists.
     */
    private lateinit var homeGrid: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The stories banner is shown only with the peltedor feature on, as ActionHandler's story groups.
        val storiesBanner = view.findViewById<RecyclerView>(R.id.homeStoriesBanner)!!
        if (FeatureFlags.getInstance().isPeltedorEnabled()) {
            // LinearLayoutManager with only a context lays the banner out vertically.
            storiesBanner.layoutManager = LinearLayoutManager(requireContext())
            storiesBanner.adapter = PeltedorBannerAdapter()
        } else {
            storiesBanner.visibility = View.GONE
        }
        // This is assigned before loadHomeGrid, because a cached answer can reach showHomeGrid
        // soon after the fetch starts.
        homeGrid = view.findViewById(R.id.homeGrid)!!
        loadHomeGrid()
    }

    private fun loadHomeGrid() {
        AppSyncManager.getInstance().fetchDefaultWithErrors(object : GraphQLCall.Callback<HomeGridQuery.Data>() {
            override fun onResponse(response: Response<HomeGridQuery.Data>) {
                // An answer without data or without a homeGrid list is ignored, and the rows
                // already shown stay.
                val grid = response.data()?.data?.homeGrid ?: return
                // Called on a background thread; may come twice (cache, then network).
                activity?.runOnUiThread { if (view != null) showHomeGrid(grid) }
            }

            // A failure is only logged, and any rows from an earlier answer stay on screen.
            override fun onFailure(e: ApolloException) {
                Logger2.e("[HOME]", "Fetching home grid failed: ", e.message)
            }
        }, FetchPolicy.CACHE_AND_NETWORK)
    }

    private fun showHomeGrid(grid: List<HomeGridQuery.HomeGrid>) {
        // Clearing first means the second answer of CACHE_AND_NETWORK replaces the first one's
        // rows instead of doubling them.
        homeGrid.removeAllViews()
        for (row in grid) {
            // A row whose tile list is null is skipped completely, so it adds no view.
            val tiles = row.homeGridRows ?: continue
            val rowView = RecyclerView(requireContext())
            // One row: its tiles side by side.
            rowView.layoutManager = GridLayoutManager(requireContext(), maxOf(1, tiles.size))
            // The row's rowType picks the tile presentation, and the single tileListener serves
            // every row.
            rowView.adapter = HomeTilesAdapter(tiles, tileListener, HomeTileType.fromRowType(row.rowType))
            homeGrid.addView(rowView, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * This is one instance for all rows. It is created when the fragment is constructed, long
     * before any row exists.
     */
    private val tileListener = object : HomeTileListener {
        override fun onTileClick(item: HomeGridQuery.HomeGridRow, type: String, position: Int) {
            // requireActivity throws if the fragment is no longer attached when the tap arrives.
            ActionHandler.launchAction(requireActivity(), item.action, item.url, item.id)
        }
    }
}
