package activities

import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity

/** An activity whose content is the layout getLayoutId() names; setupContent gets its root. */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    abstract fun setupContent(parent: LinearLayout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        (findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as? LinearLayout)?.let(::setupContent)
    }
}
