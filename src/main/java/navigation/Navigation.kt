package navigation

import android.app.Activity
import androidx.annotation.IdRes
import androidx.navigation.Navigation as AndroidxNavigation

/** Leaves the current screen of the home container for the message screen behind it. */
object Navigation {
    class Request(private val activity: Activity, @IdRes private val homeContainerId: Int) {
        fun navigate(): Boolean = AndroidxNavigation.findNavController(activity, homeContainerId).popBackStack()
    }

    @JvmStatic
    fun toMessage(activity: Activity, @IdRes homeContainerId: Int): Request = Request(activity, homeContainerId)
}
