/*
 * Shows one page of a news pager, which works in one of two modes chosen by whether the fragment
 * has arguments. With a "selected_news" article it binds the image, headline, publishing date and
 * short description, and a tap opens the details screen. With no arguments it is a loading page:
 * it shows a spinner or an error image based on the list's FetchStatus, and a tap asks the
 * listener to refresh. createArguments writes the bundle under the same key that onViewCreated
 * reads back.
 */
package com.galrevik.stories.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.navigation.Navigation
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.Logger2
import com.galrevik.stories.model.NewsArticle
import app.imageloader.ImageFetcherOptions
import com.galrevik.stories.R
import app.api.model.BundleUtils

/**
 * Both constructor values are used only on the loading page.
 */
class NewsItemFragment(
    private val fetchStatusLiveData: LiveData<NewsListViewModel.FetchStatus>,
    private val listener: RefreshListener
) : Fragment(), View.OnClickListener {

    /**
     * This is assigned only in article mode, so onClick and logImageError are only reachable when
     * it is set.
     */
    private lateinit var news: NewsArticle
    private lateinit var imageView: ImageView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.news_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A non-null arguments bundle selects article mode. It must contain a "selected_news"
        // parcel, or the !! below throws.
        if (arguments != null) {
            requireArguments().also { args ->
                news = BundleUtils.getParcelableCompat(args, "selected_news", NewsArticle::class.java)!!
                bindViews()
                view.setOnClickListener(this)
            }
        } else {
            // Without a news item this page only shows the loading state and retries on click
            val loader = requireView().findViewById<ProgressBar>(R.id.news_loader)
            val error = requireView().findViewById<ImageView>(R.id.news_not_found)
            // A tap requests a refresh whatever the current status is, including while a fetch is
            // already running.
            view.setOnClickListener {
                notifyListener(it)
            }
            // The observer is tied to the view's lifecycle, so it stops when the view is
            // destroyed. An existing status is delivered right away, and without one the layout's
            // default visibility stays.
            fetchStatusLiveData.observe(viewLifecycleOwner) {
                applyFetchStatus(loader, error, it)
            }
        }
    }

    private fun bindViews() {
        imageView = requireView().findViewById(R.id.details_image)!!
        // If loading fails, the error drawable is shown and the failure is logged with the image
        // URI.
        CokeApplication.imageLoader.loadInto(
            imageView,
            news.imageUri,
            ImageFetcherOptions(errorRes = R.drawable.latest_news_error_image_drawable), null,
            onErrorCallback = { logImageError(it) }
        )
        requireView().findViewById<TextView>(R.id.news_headline)!!.setText(news.title)
        requireView().findViewById<TextView>(R.id.news_publishing_date)
            .setText(news.getNewsPublishingDate())
        requireView().findViewById<TextView>(R.id.news_description)
            .setText(news.shortDescription)
    }

    private fun logImageError(error: Throwable?) {
        Logger2.error(
            "[NewsItemFragment]",
            error,
            "Error while loading image : ${Logger2.LogTag.SERVER_ID.hide}${news.imageUri}"
        )
    }

    private fun notifyListener(view: View) {
        listener.onRefresh()
    }

    private fun applyFetchStatus(
        loader: ProgressBar,
        error: ImageView,
        status: NewsListViewModel.FetchStatus
    ) {
        // FETCHING shows only the spinner, FAILED shows only the error image, and SUCCESS hides
        // both.
        when (status) {
            NewsListViewModel.FetchStatus.FETCHING -> {
                loader.visibility = View.VISIBLE
                error.visibility = View.GONE
            }

            NewsListViewModel.FetchStatus.SUCCESS -> {
                loader.visibility = View.GONE
                error.visibility = View.GONE
            }

            NewsListViewModel.FetchStatus.FAILED -> {
                loader.visibility = View.GONE
                error.visibility = View.VISIBLE
            }
        }
    }

    /**
     * This listener is registered only in article mode, so the article is initialized when the tap
     * happens.
     */
    override fun onClick(view: View) {
        val navController =
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
        navController.navigate(
            R.id.news_details_fragment,
            NewsDetailsFragment.createArguments(news, false)
        )
    }

    companion object {
        /**
         * A null article still produces a non-null bundle, which puts onViewCreated into article
         * mode.
         */
        fun createArguments(news: NewsArticle?) = Bundle().apply {
            putParcelable("selected_news", news)
        }
    }
}
