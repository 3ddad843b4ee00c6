package config

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.res2.ViewIds
import base.BaseFragment

/** Fragment whose layout holds its own toolbar (id toolbar); the title goes there. */
abstract class ToolbarFragment : BaseFragment() {
    protected lateinit var toolbar: Toolbar

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(ViewIds.toolbar)
    }

    override fun setToolbarTitle(title: Int) {
        toolbar.setTitle(title)
    }

    /** Makes this screen's toolbar the activity's action bar. */
    override fun setupToolbar() {
        super.setupToolbar()
        (activity as? AppCompatActivity)?.setSupportActionBar(toolbar)
    }

    protected fun setupActionBar(@StringRes title: Int) {
        setupToolbar()
        setToolbarTitle(title)
    }
}
