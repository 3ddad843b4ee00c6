/*
 * Extension helpers let a fragment find the display cutout and show or hide the status and system
 * bars through its window's insets controller. Each helper needs the fragment attached with its
 * view created, since it calls requireContext, requireActivity or requireView. The padding helper
 * and the IfNoCutout variants act only when displayCutout is null.
 */
@file:JvmName("FragmentInsets")

package app.api.model

import android.view.DisplayCutout

import androidx.fragment.app.Fragment

import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

val Fragment.displayCutout: DisplayCutout?
    get() = run {
        // The cutout comes from the context's display on newer releases, otherwise from the
        // activity's default display.
        if (isAndroid11OrLater()) {
            with(requireContext()) {
                display.cutout
            }
        } else {
            with(requireActivity()) {
                windowManager.defaultDisplay.cutout
            }
        }
    }

fun Fragment.applyStatusBarInset() {
    if (displayCutout == null) {
        // getIdentifier returns 0 when the dimension is missing, so the padding falls back to 0.
        val resourceId: Int =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight =
            if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else {
                0
            }
        // Replaces all four paddings, so any left, right or bottom padding becomes 0.
        requireView().setPadding(0, statusBarHeight, 0, 0)
    }
}

fun Fragment.setStatusBarIconsDark() {
    val controller = WindowCompat.getInsetsController(requireActivity().window, requireView())
    controller.setSystemBarsBehavior(0x00000002)
    controller.show(WindowInsetsCompat.Type.systemBars())
}

fun Fragment.setStatusBarIconsDarkIfNoCutout() {
    if (displayCutout == null) {
        setStatusBarIconsDark()
    }
}

fun Fragment.showStatusBars() {
    WindowCompat.getInsetsController(requireActivity().window, requireView())
        .show(WindowInsetsCompat.Type.statusBars())
}

fun Fragment.hideSystemBars() {
    WindowCompat.getInsetsController(requireActivity().window, requireView())
        .hide(WindowInsetsCompat.Type.systemBars())
}

fun Fragment.hideSystemBarsIfNoCutout() {
    if (displayCutout == null) {
        hideSystemBars()
    }
}

fun Fragment.hideStatusBars() {
    WindowCompat.getInsetsController(requireActivity().window, requireView())
        .hide(WindowInsetsCompat.Type.statusBars())
}
