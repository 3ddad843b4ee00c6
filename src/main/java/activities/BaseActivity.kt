package activities

import android.os.Bundle
import android.widget.LinearLayout
import app.config.DebugActivity
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import com.galrevik.stories.R

/**
 * A vertical LinearLayout as content: setupContent adds its views first, then a NavHostFragment
 * shows the navigation graph getLayoutId() names (the TalmeRo graph). On the app's base activity
 * (edge-to-edge, which TalmeRoActivity pads for with the window insets, and the Crowdin delegate).
 */
abstract class BaseActivity : DebugActivity() {

    abstract fun getLayoutId(): Int

    abstract fun setupContent(parent: LinearLayout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val parent = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(parent)
        setupContent(parent)
        val container = FragmentContainerView(this).apply { id = R.id.nav_host_fragment }
        parent.addView(container, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        if (savedInstanceState == null) {
            val host = NavHostFragment.create(getLayoutId())
            supportFragmentManager.beginTransaction()
                .replace(R.id.nav_host_fragment, host)
                .setPrimaryNavigationFragment(host)
                .commit()
        }
    }
}
