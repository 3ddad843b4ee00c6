package config

import android.os.Bundle
import android.view.View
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
}
