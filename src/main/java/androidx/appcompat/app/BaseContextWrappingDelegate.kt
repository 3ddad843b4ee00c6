package androidx.appcompat.app

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.Toolbar
import com.lorrorex.platform.Crowdin

/**
 * The delegate of the app's activities (DebugActivity.getDelegate): AppCompat's own delegate, with
 * the base context wrapped by Crowdin so that the activity's strings come from the Crowdin
 * distribution. Everything else is the wrapped delegate's.
 */
class BaseContextWrappingDelegate(private val superDelegate: AppCompatDelegate) : AppCompatDelegate() {

    override fun attachBaseContext2(context: Context): Context =
        Crowdin.wrapContext(superDelegate.attachBaseContext2(context))

    override fun getSupportActionBar(): ActionBar? = superDelegate.supportActionBar
    override fun setSupportActionBar(toolbar: Toolbar?) = superDelegate.setSupportActionBar(toolbar)
    override fun getMenuInflater() = superDelegate.menuInflater
    override fun onCreate(savedInstanceState: Bundle?) = superDelegate.onCreate(savedInstanceState)
    override fun onPostCreate(savedInstanceState: Bundle?) = superDelegate.onPostCreate(savedInstanceState)
    override fun onConfigurationChanged(newConfig: Configuration?) = superDelegate.onConfigurationChanged(newConfig)
    override fun onStart() = superDelegate.onStart()
    override fun onStop() = superDelegate.onStop()
    override fun onPostResume() = superDelegate.onPostResume()
    override fun setTheme(themeResId: Int) = superDelegate.setTheme(themeResId)
    override fun <T : View?> findViewById(id: Int): T? = superDelegate.findViewById<T>(id)
    override fun setContentView(v: View?) = superDelegate.setContentView(v)
    override fun setContentView(resId: Int) = superDelegate.setContentView(resId)
    override fun setContentView(v: View?, lp: ViewGroup.LayoutParams?) = superDelegate.setContentView(v, lp)
    override fun addContentView(v: View?, lp: ViewGroup.LayoutParams?) = superDelegate.addContentView(v, lp)
    override fun setTitle(title: CharSequence?) = superDelegate.setTitle(title)
    override fun invalidateOptionsMenu() = superDelegate.invalidateOptionsMenu()
    override fun onDestroy() = superDelegate.onDestroy()
    override fun getDrawerToggleDelegate() = superDelegate.drawerToggleDelegate
    override fun requestWindowFeature(featureId: Int) = superDelegate.requestWindowFeature(featureId)
    override fun hasWindowFeature(featureId: Int) = superDelegate.hasWindowFeature(featureId)
    override fun startSupportActionMode(callback: ActionMode.Callback) = superDelegate.startSupportActionMode(callback)
    override fun installViewFactory() = superDelegate.installViewFactory()
    override fun createView(parent: View?, name: String?, context: Context, attrs: AttributeSet) =
        superDelegate.createView(parent, name, context, attrs)
    override fun setHandleNativeActionModesEnabled(enabled: Boolean) = superDelegate.setHandleNativeActionModesEnabled(enabled)
    override fun isHandleNativeActionModesEnabled() = superDelegate.isHandleNativeActionModesEnabled
    override fun onSaveInstanceState(outState: Bundle) = superDelegate.onSaveInstanceState(outState)
    override fun applyDayNight() = superDelegate.applyDayNight()
    override fun setLocalNightMode(mode: Int) = superDelegate.setLocalNightMode(mode)
    override fun getLocalNightMode() = superDelegate.localNightMode
    override fun getContextForDelegate(): Context? = superDelegate.contextForDelegate
}
