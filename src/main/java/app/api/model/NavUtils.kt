package app.api.model

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController

/**
 * Navigates to the given destination only when it can be found.
 */
fun NavController.navigateIfPresent(@IdRes resId: Int, args: Bundle?) {
   // Does nothing when the graph is null or has no node with resId.
   graph?.findNode(resId)?.let { navigate(resId, args) }
}
