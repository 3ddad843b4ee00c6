/*
 * Shows a contact screen whose list holds configured contact entries followed by device
 * information. Once the view exists, the RecyclerView gets a linear layout manager and a divider.
 * After that, each configuration emission observed during the view's lifetime rebuilds the
 * adapter: a new ContactAdapter built from the response's contacts is joined with the one
 * DeviceInfoAdapter kept across emissions. Tapping a contact opens its link through an ACTION_VIEW
 * intent.
 */
package com.galrevik.stories.profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import base.BaseFragment
import app.config.ConfigurationManager
import app.res2.ResColor
import app.res2.ResDimen
import app.res2.ResourceIdsI
import app.res2.ResourceIdsL
import app.res2.ViewIds
import com.galrevik.stories.api.ConfigurationResponse
import com.galrevik.stories.settings.ContactAdapter
import com.galrevik.stories.settings.DeviceInfoAdapter
import ui.DividerDecorationBuilder

class ContactUsFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(ResourceIdsI.fragment_contact_us, container, false)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning to the screen tracks it again.
        TrackingDispatcher.trackScreen(requireActivity(), ScreenName.CONTACT_US_SCREEN)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setToolbarTitle(ResourceIdsL.contact_us)

        val rv = view.findViewById(ViewIds.contact_us_list) as RecyclerView
        // The layout manager must be set before createDivider, which reads its orientation and
        // forces it non-null; in the other order that call would throw.
        rv.setLayoutManager(LinearLayoutManager(context))
        rv.addItemDecoration(createDivider(rv))

        // Created once, outside the observer, so every rebuilt ConcatAdapter reuses the same
        // device info adapter.
        val deviceInfoAdapter = DeviceInfoAdapter()
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so
        // populateContacts never touches a stale RecyclerView.
        ConfigurationManager.sharedConfiguration.observe(viewLifecycleOwner,
            androidx.lifecycle.Observer<ConfigurationResponse> { response: ConfigurationResponse ->
                populateContacts(
                    this@ContactUsFragment,
                    deviceInfoAdapter,
                    rv,
                    response
                )
            })
    }

    private fun createDivider(rv: RecyclerView): DividerDecorationBuilder {
        val context = requireContext()
        val layoutMng = rv.layoutManager as LinearLayoutManager?
        val divider = DividerDecorationBuilder(context, layoutMng!!.orientation)
        // No divider is drawn below the last row.
        divider.setDrawLastDivider(false)
        divider.setDividerColor(resources.getColor(ResColor.divider_color, null))
        divider.setDividerHeight(resources.getDimensionPixelSize(ResDimen.divider_height))
        return divider
    }

    private val linkListener = object : ContactAdapter.ContactClickListener {
        override fun onItemClick(link: String) {
            // Any exception from parsing or launching, such as no installed app able to handle the
            // link, is caught and reported with a short toast.
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                requireActivity().startActivity(intent);
            } catch (e: Exception) {
                Toast.makeText(activity, ResourceIdsL.link_open_error, Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        private fun populateContacts(
            fragment: ContactUsFragment,
            deviceInfoAdapter: DeviceInfoAdapter,
            rv: RecyclerView,
            response: ConfigurationResponse
        ) {
            val listener: ContactAdapter.ContactClickListener = fragment.linkListener

            // A fresh adapter replaces the whole list on each configuration emission.
            rv.setAdapter(
                ConcatAdapter(
                    ContactAdapter(response.readContacts(), listener),
                    deviceInfoAdapter
                )
            )
        }
    }
}
