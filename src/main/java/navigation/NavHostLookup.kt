package navigation

import android.app.Activity
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.Navigation

/** Finds the NavController of an activity's nav host, for simple back navigation. */
class NavHostLookup private constructor(val navController: NavController) {

    /** Pops the current destination; false when nothing was popped. */
    fun goBack(): Boolean = navController.popBackStack()

    companion object {
        @JvmStatic
        fun find(activity: Activity, @IdRes navHostId: Int): NavHostLookup =
            NavHostLookup(Navigation.findNavController(activity, navHostId))
    }
}
