/*
 * Shows a paged list of pincodes in a RecyclerView, with a progress bar and an empty-state
 * container. onViewCreated binds the views and attaches the adapter before observing the view
 * model, because the observers touch those lateinit views. The first fetch replaces the adapter's
 * items and fetches started by scrolling append to them. The loadingState stream picks which of
 * the three views is visible from the adapter's current item count.
 */
package com.galrevik.stories.profile.pincodes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import base.BaseFragment
import app.res2.LayoutIds
import app.res2.StringIds
import app.res2.ViewIds
import pincodes.PincodeAdapter
import pincodes.PincodesViewModel

class MyPincodesFragment : BaseFragment() {

    private val viewModel: PincodesViewModel by viewModels()
    private lateinit var myPincodesRecyclerView: RecyclerView
    private lateinit var myPincodesProgressBar: ProgressBar
    private lateinit var myPincodesNoContentContainer: LinearLayout

    /**
     * Created once per fragment instance, so it keeps its items while the view is destroyed and
     * recreated.
     */
    val adapter = PincodeAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutIds.my_pincodes_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeData()
        TrackingDispatcher.instance.trackScreen(requireActivity(), ScreenName.PINCODE_HISTORY_SCREEN)
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so detaching it here stops it from holding the destroyed
        // RecyclerView.
        myPincodesRecyclerView.adapter = null
        super.onDestroyView()
    }

    private fun initViews() {
        setTitleRes(StringIds.myPincodesTitle)
        myPincodesRecyclerView = requireView().findViewById(ViewIds.myPincodesRecyclerView)
        myPincodesProgressBar = requireView().findViewById(ViewIds.myPincodesProgressBar)
        myPincodesNoContentContainer = requireView().findViewById(ViewIds.myPincodesNoContentContainer)

        myPincodesRecyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        myPincodesRecyclerView.adapter = adapter
    }

    private fun observeData() {
        // The first result replaces whatever the adapter holds, including items kept from an
        // earlier view.
        viewModel.fetchPincodes().observe(viewLifecycleOwner, Observer {
            adapter.setPincodes(it!!)
        })

        viewModel.loadingState.observe(viewLifecycleOwner, Observer {
            // On true the progress bar is hidden, and either the empty container or the list is
            // shown depending on whether the adapter has any pincodes.
            if (it) {
                myPincodesProgressBar.visibility = View.GONE
                if (adapter.itemCount == 0) {
                    myPincodesNoContentContainer.visibility = View.VISIBLE
                } else {
                    myPincodesNoContentContainer.visibility = View.GONE
                    myPincodesRecyclerView.visibility = View.VISIBLE
                }
            } else {
                // On false the progress bar appears only for an empty list, so rows that are
                // already shown stay without a spinner.
                if (adapter.itemCount == 0) {
                    myPincodesProgressBar.visibility = View.VISIBLE
                }
            }
        })

        myPincodesRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisible = layoutManager.findFirstVisibleItemPosition()
                // Request more pincodes once the visible position nears the end of the loaded pages
                if (viewModel.page * 15 - firstVisible <= 5) {
                    // With page 2, for example, the check passes once the first visible position
                    // reaches 25. Each passing scroll state change registers another observer, and
                    // its results are appended.
                    viewModel.fetchPincodes().observe(
                        viewLifecycleOwner, Observer {
                            adapter.addPincodes(it!!)
                        }
                    )
                }
            }
        })
    }
}
