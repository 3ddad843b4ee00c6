/*
 * Backs a ViewPager2 news carousel with a growing list of articles, one NewsItemFragment per page,
 * all sharing the same fetch-status LiveData and refresh listener. Callers add pages in batches
 * and may append or drop a single trailing placeholder whose id is "loading_news_item". Item ids
 * come from article hash codes, so containsItem and getItemId must agree for FragmentStateAdapter
 * to keep or discard saved pages.
 */
package com.galrevik.stories.news

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.galrevik.stories.model.NewsArticle

class NewsPagingAdapter(fragment: Fragment, private val fetchStatusLiveData: LiveData<NewsListViewModel.FetchStatus>, private val listener: RefreshListener) : FragmentStateAdapter(fragment) {
    private val articles: MutableList<NewsArticle>

    /**
     * Scans linearly for an article whose hash code matches, mirroring how getItemId derives ids.
     */
    override fun containsItem(itemId: Long): Boolean {
        for (article in articles) {
            if (article.hashCode().toLong() == itemId) {
                return true
            }
        }
        return false
    }

    override fun createFragment(position: Int): Fragment {
        val fragment= NewsItemFragment(fetchStatusLiveData,listener)
        // The loading placeholder gets no arguments, so its fragment has no article to show.
        if (articles[position].id != "loading_news_item") {
            fragment.arguments = NewsItemFragment.createArguments(articles[position])
        }
        return fragment
    }

    fun addArticles(list: List<NewsArticle>) {
        articles.addAll(list)
        // Start index is the old size: with 10 articles and a batch of 5, the range inserted is
        // 10..14.
        notifyItemRangeInserted(articles.size - list.size, list.size)
    }

    fun removeLoadingItem() {
        if (articles.last().id == "loading_news_item") {
            articles.removeAt(articles.size - 1)
            // After removal the size equals the index the placeholder occupied, e.g. 16 becomes
            // 15.
            notifyItemRemoved(articles.size)
        }
    }

    fun addLoadingItem() {
        articles.add(NewsArticle.getNewsLoadingItem())
        notifyItemInserted(articles.size - 1)
    }

    override fun getItemCount(): Int {
        return articles.size
    }

    override fun getItemId(position: Int): Long {
        return articles[position].hashCode().toLong()
    }

    init {
        articles = ArrayList()
    }
}
