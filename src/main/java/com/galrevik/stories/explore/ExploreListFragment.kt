/*
 * Loads explore sections through ExploreViewModel for the country code in the activity's intent.
 * It shows them in a RecyclerView, or shows an empty state, alongside a sign-in section.
 * onViewCreated binds the views and reads the code, and setupSections attaches the adapter and
 * observer and starts a load only when no result is held yet. Each result goes through
 * onLoadResult, which preloads images, hides the loader, shows sign-in and logs a screen view.
 * Back press always leads to LogInActivity.
 */
package com.galrevik.stories.explore

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import res.LayoutIds
import res.StringIds
import app.res2.ViewIds
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.login.LogInActivity
import com.galrevik.stories.main.EntryPointData
import com.galrevik.stories.model.Game
import com.galrevik.stories.model.Item
import com.galrevik.stories.model.NewsArticle
import listeners.SectionListener
import actions.EntryPoint
import dialogs.DialogFactory2
import app.api.model.capitalize

class ExploreListFragment : Fragment() {

    private val viewModel: ExploreViewModel by viewModels()

    private lateinit var sectionsAdapter: SectionsAdapter
    private lateinit var emptyContentLayout: ConstraintLayout
    private lateinit var loader: ProgressBar
    private lateinit var recyclerView: RecyclerView

    private lateinit var signInSection: ConstraintLayout
    private lateinit var createAccountButton: Button
    private lateinit var logInButton: TextView
    private lateinit var countryCode: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.exploreListFragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        emptyContentLayout = view.findViewById(ViewIds.emptyContentLayout)
        loader = view.findViewById(ViewIds.loader)
        recyclerView = view.findViewById(ViewIds.recyclerView)
        signInSection = view.findViewById(ViewIds.signInSection)
        createAccountButton = view.findViewById(ViewIds.createAccountButton)
        createAccountButton.setOnClickListener(::onCreateAccountClick)
        logInButton = view.findViewById(ViewIds.logInButton)
        logInButton.paintFlags = logInButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        logInButton.text = view.resources.getString(StringIds.logInLinkText).capitalize()
        logInButton.setOnClickListener(::onLogInClick)
        // A missing intent, extras bundle or key yields an empty string, which is still passed on
        // to the load.
        countryCode = requireActivity().intent?.extras?.getString(ExploreActivity.COUNTRY_CODE) ?: ""

        setupSections()

        // Because the callback is bound to viewLifecycleOwner, it is removed when the view is
        // destroyed, so a recreated view does not register it twice.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
    }

    private fun openExploreFragment(firstFragment: String) {
        (requireActivity() as ExploreActivity).openLogInWithFragment(firstFragment)
    }

    private fun setupSections() {
        sectionsAdapter = SectionsAdapter(object : SectionListener {
            override fun openItem(id: Int, bundle: Bundle) {
                // Adapter items navigate by destination id and argument bundle through the
                // fragment's nav controller.
                findNavController().navigate(id, bundle)
            }
        })
        recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            adapter = sectionsAdapter
        }

        viewModel.result.observe(viewLifecycleOwner) { result ->
            onLoadResult(result)
        }

        // The view model outlives view recreation, so a held result is only redelivered by the
        // observer above and no new load starts.
        if (viewModel.result.value == null) {
            viewModel.loadMarketPreview(countryCode)
        }
    }

    /**
     * Every result, success or error, ends by hiding the loader, showing the sign-in section and
     * tracking a screen view; an error also shows a dialog and the empty state.
     */
    private fun onLoadResult(result: Pair<ExploreViewModel.LoadStatus, List<ExploreScreenSection>?>) {
        when (result.first) {
            ExploreViewModel.LoadStatus.SUCCESS -> showSections(result.second)
            ExploreViewModel.LoadStatus.ERROR -> {
                DialogFactory2.create(requireContext()).show()
                showEmptyState()
            }
        }
        loader.visibility = View.GONE
        signInSection.visibility = View.VISIBLE
        trackScreenView()
    }

    /**
     * Back leaves explore entirely: it starts LogInActivity and finishes the host activity.
     */
    private val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            startActivity(Intent(requireContext(), LogInActivity::class.java))
            requireActivity().finish()
        }
    }

    /**
     * Items are cast by section type, so an item of the wrong class throws ClassCastException.
     * Null URLs are dropped by mapNotNull and duplicates collapse in toSet; for example, two games
     * sharing one URL plus a game with a null URL give a set of one.
     */
    private fun collectImageUrls(sections: List<ExploreScreenSection>): Set<String> {
        return mutableListOf<String>().also { imagesUrlsSet ->
            sections.forEach {
                when (it.sectionType) {
                    ExploreScreenSection.SectionType.GAMES -> {
                        it.items.mapNotNull { item -> (item as Game).imageUrl }.also { gameImages ->
                            imagesUrlsSet.addAll(gameImages)
                        }
                    }
                    ExploreScreenSection.SectionType.PRIZES -> {
                        it.items.mapNotNull { item -> (item as Item).imgUrl }.also { itemImages ->
                            imagesUrlsSet.addAll(itemImages)
                        }
                    }
                    ExploreScreenSection.SectionType.NEWS -> {
                        it.items.mapNotNull { item -> (item as NewsArticle).imageUri }.also { gameImages ->
                            imagesUrlsSet.addAll(gameImages)
                        }
                    }
                }
            }
        }.toSet()
    }

    private fun showSections(sections: List<ExploreScreenSection>?) {
        // A null or empty list leaves the adapter untouched and only shows the empty state.
        if (sections.isNullOrEmpty()) {
            showEmptyState()
        } else {
            preloadImages(collectImageUrls(sections))
            updateSections(sections)
        }
    }

    private fun updateSections(sections: List<ExploreScreenSection>) {
        sectionsAdapter.sections = sections
        // Marks positions 0 through sections.size - 1 as changed.
        sectionsAdapter.notifyItemRangeChanged(0, sections.size)
    }

    private fun showEmptyState() {
        emptyContentLayout.visibility = View.VISIBLE
    }

    private fun onCreateAccountClick(v: View) {
        // The entry point is saved only on the create-account path, not on log in.
        SharedPrefs.getInstance().setExploreEntryPoint(EntryPointData(EntryPoint.EXPLORE_SCREEN))
        openExploreFragment("fragment_create_account")
    }

    private fun onLogInClick(v: View) {
        openExploreFragment("fragment_log_in")
    }

    /**
     * Each URL is requested through the shared image loader with the application context rather
     * than this fragment's context.
     */
    private fun preloadImages(imageUrls: Set<String>) {
        for (imgUrl in imageUrls) {
            CokeApplication.imageLoader.load(CokeApplication.application, imgUrl)
        }
    }

    private fun trackScreenView() {
        Bundle().also {
            // The flag is stored as the string "true". This runs on every delivered result, so a
            // redelivery after view recreation logs another screen view.
            it.putString("nongated", "true")
            TrackingDispatcher.instance.onActivityCreated(
                requireActivity(),
                ScreenName.EXPLORE_SCREEN,
                bundle = it
            )
        }
    }
}
