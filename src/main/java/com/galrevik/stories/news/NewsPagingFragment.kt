/*
 * Hosts the news carousel, loading articles from NewsListViewModel page by page as the user
 * swipes. The first batch comes either from the view model's cached newsList or from fetchNews;
 * later batches are requested when the selected page reaches loadTrigger, at which point a
 * trailing loading item is appended and replaced once results arrive. A shared session flag on the
 * application switches the screen to a dialog or the empty state when it turns true. Views must be
 * bound and the adapter created in onViewCreated before any observer or page callback touches
 * them.
 */
package com.galrevik.stories.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import app.res2.ResourceIdsI
import app.res2.ViewIds
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.model.NewsArticle
import com.rbrooks.indefinitepagerindicator.IndefinitePagerIndicator
import dialogs.DialogFactory2

class NewsPagingFragment : Fragment() {
    // Carousel position that requests the next page; -1 once there is nothing more to load
    private var loadTrigger = 7
    private val viewModelDelegate = viewModels<NewsListViewModel>()
    private lateinit var newsCarousel: ViewPager2
    private lateinit var initialLoader: ProgressBar
    private lateinit var dotsLayout: IndefinitePagerIndicator
    private lateinit var adapter: NewsPagingAdapter
    private fun getViewModel() = viewModelDelegate.value

    private fun bindViews(v: View) {
        newsCarousel = v.findViewById(ViewIds.news_carousel)!!
        with(newsCarousel) {
            clipToPadding = false
            clipChildren = false
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            offscreenPageLimit = 3
            val transformer = CompositePageTransformer()
            // Shrinks pages by 10% per page of distance from centre: the current page (position 0)
            // stays at 1.0, its neighbours (±1) at 0.9.
            transformer.addTransformer { page, position ->
                val scale = (1.0f - 0.1f * Math.abs(position.toDouble())).toFloat()
                page.scaleY = scale
            }
            setPageTransformer(transformer)

            // ViewPager2's first child is its internal RecyclerView, the only place overscroll
            // glow can be turned off.
            val recyclerView = getChildAt(0)
            if (recyclerView is RecyclerView) {
                recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            }
        }
        dotsLayout = v.findViewById(ViewIds.dots_layout)!!
        dotsLayout.attachToViewPager2(newsCarousel)
        initialLoader = v.findViewById(ViewIds.initial_loader)!!
        newsCarousel.registerOnPageChangeCallback(pageChangeCallback)
    }

    private fun observeAppFlag() {
        // Reacts only to true, then resets the flag to false so one event is handled once: a
        // dialog if pages exist, otherwise the empty state.
        CokeApplication.sessionTracker.observe(viewLifecycleOwner) { isPaused: Boolean? ->
            isPaused?.let {
                if (it) {
                    CokeApplication.sessionTracker.postValue(false)
                    if (adapter.itemCount > 0) {
                        DialogFactory2.create(requireActivity()).show()
                    } else {
                        setLoadingState(true)
                    }
                }
            }
        }
    }

    /**
     * True shows the empty layout and hides the carousel and dots; false does the reverse. Either
     * way the initial spinner is removed.
     */
    private fun setLoadingState(isLoading: Boolean) {
        requireView().findViewById<LinearLayout>(ViewIds.news_empty_layout)!!.visibility = if (isLoading) View.VISIBLE else View.INVISIBLE
        newsCarousel.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        dotsLayout.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        initialLoader.visibility = View.GONE
    }

    private fun observeArticles() {
        // Each call adds another observer on whatever fetchNews returns, and this is used both for
        // the first load and for every later page.
        getViewModel().fetchNews().observe(viewLifecycleOwner) { list: List<NewsArticle>? ->
            val articles = list ?: arrayListOf()
            if (articles.isNotEmpty()) {
                // The first non-empty result fills an empty adapter and reveals the carousel.
                if (adapter.itemCount == 0) {
                    adapter.addArticles(articles)
                    setLoadingState(false)
                    return@observe
                }
            }
            if (adapter.itemCount == 0) {
                setLoadingState(true)
            } else {
                // Later results take the place of the trailing loading item; an empty result with
                // no pages yet shows the empty state.
                adapter.removeLoadingItem()
                adapter.addArticles(articles)
            }
        }
    }

    private fun resetAndFetch() {
        adapter.addLoadingItem()
        observeArticles()
        // Moves the trigger ten pages on, e.g. from 7 to 17, so the next fetch starts near the end
        // of the new batch.
        loadTrigger += 10
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(ResourceIdsI.fragment_news_paging, container, false)
    }

    override fun onDestroyView() {
        newsCarousel.adapter = null
        newsCarousel.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        TrackingDispatcher.trackScreen(requireActivity(), ScreenName.NEWS_SCREEN)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)
        adapter = NewsPagingAdapter(this, getViewModel().fetchStatus, object : RefreshListener {
            override fun onRefresh() {
                observeArticles()
            }
        })
        newsCarousel.adapter = adapter
        CokeApplication.sessionTracker.setValue(false)
        observeAppFlag()
        // A cached newsList, for example from before the view was recreated, is shown directly
        // without fetching.
        if (getViewModel().newsList.isEmpty()) {
            initialLoader.visibility = View.VISIBLE
            observeArticles()
        } else {
            val articles = getViewModel().newsList
            adapter.addArticles(articles)
            // With 5 cached articles and the trigger at 7, a loading item is appended so the user
            // sees more is coming.
            if (articles.size < loadTrigger && getViewModel().hasMoreNews()) {
                adapter.addLoadingItem()
            }
        }
        TrackingDispatcher.onSignIn(requireContext())
    }

    private val pageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Only an exact match on the trigger fetches; when the view model reports no more news
            // the trigger becomes -1, which no page index can match.
            if (loadTrigger == position) {
                if (getViewModel().hasMoreNews()) {
                    resetAndFetch()
                } else {
                    loadTrigger = -1
                }
            }
        }
    }
}
