/*
 * Owns a ViewPager it creates itself and a main-thread Handler that drives autoScroll. The owner
 * calls resume and pause from its own lifecycle; setItems only records the interval, and scrolling
 * starts at the next resume.
 */
package fragment.base

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.galrevik.stories.widget.CustomIndicatorView

/**
 * Image carousel: a pager of fragments placed in container, with its dots in indicator. After
 * setItems it turns the page every autoScrollSeconds while resumed; pause() stops that.
 */
class CarouselAdapter(
    container: FrameLayout,
    private val fragmentManager: FragmentManager,
    private val indicator: CustomIndicatorView
) {
    /**
     * The pager gets a generated id so the fragment manager has a container id to place the pages
     * in.
     */
    private val pager = ViewPager(container.context).apply { id = View.generateViewId() }
    private val handler = Handler(Looper.getMainLooper())
    private var items: List<Fragment> = emptyList()
    private var autoScrollMillis = 0L
    private val autoScroll = object : Runnable {
        override fun run() {
            // Wraps to the start: with 3 items, page 2 goes to (2 + 1) % 3 = 0. With one item or
            // none it stays put but keeps rescheduling.
            if (items.size > 1) pager.currentItem = (pager.currentItem + 1) % items.size
            // Reposting itself makes the runnable repeat until pause removes it.
            handler.postDelayed(this, autoScrollMillis)
        }
    }

    init {
        // Index 0 puts the pager behind any views already in the container.
        container.addView(pager, 0)
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = indicator.selectDot(position)
        })
    }

    fun setItems(items: List<Fragment>, autoScrollSeconds: Int) {
        this.items = items
        // 5 seconds becomes 5000 ms; 0 or less means resume never schedules a turn.
        autoScrollMillis = autoScrollSeconds * 1000L
        // Only the current page's fragment is resumed; the others stay merely started.
        pager.adapter = object : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = items.size
            override fun getItem(position: Int) = items[position]
        }
        indicator.setup(items.size, 0)
    }

    fun pause() {
        handler.removeCallbacks(autoScroll)
    }

    fun resume() {
        // Clearing first keeps a repeated resume from queuing a second runnable, which would turn
        // pages twice as fast.
        pause()
        if (autoScrollMillis > 0) handler.postDelayed(autoScroll, autoScrollMillis)
    }
}
