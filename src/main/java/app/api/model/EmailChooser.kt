/*
 * Builds a chooser from the apps that answer a mailto: view intent, so picking an entry opens that
 * app's launch screen rather than a compose screen. Each resolved package is swapped for its
 * launch intent and wrapped in a LabeledIntent with the activity's label and icon. The first
 * usable launch intent becomes the chooser's base intent, and all wrapped intents are passed as
 * initial intents. If no package has a launch intent, nothing is started.
 */
@file:JvmName("EmailChooser")

package app.api.model

import android.content.Context
import android.content.Intent
import android.content.pm.LabeledIntent
import android.content.pm.PackageManager
import android.net.Uri
import app.res2.ResString
import com.galrevik.stories.Logger2

/**
 * Opens a chooser listing the apps that handle mailto: links.
 * Apps without a launch intent are logged and skipped.
 */
fun Context.openEmailChooser() {
    val uri: Uri = Uri.parse("mailto:")
    val resolvedFilter = Intent(Intent.ACTION_VIEW, uri)

    val packageManager = packageManager
    // API 33 added the ResolveInfoFlags overload, and older releases take the int flag.
    val resolved = if (isAndroid13OrLater()) {
        packageManager.queryIntentActivities(
            resolvedFilter,
            PackageManager.ResolveInfoFlags.of(
                PackageManager.MATCH_ALL.toLong(),
            ),
        )
    } else {
        @Suppress("DEPRECATION")
        packageManager.queryIntentActivities(
            resolvedFilter,
            PackageManager.MATCH_ALL,
        )
    }

    val allIntents = resolved.mapNotNull { resolvedActivity ->
        val activityInfo = resolvedActivity.activityInfo
        val packageName = activityInfo.packageName

        // Null for packages without a launcher entry, which are then logged and dropped from the
        // list.
        val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
        if (launchIntent != null)
            LabeledIntent(
                launchIntent,
                packageName,
                resolvedActivity.loadLabel(packageManager),
                resolvedActivity.icon,
            )
        else {
            Logger2.logError(
                "CHECK_EMAIL",
                Throwable("PackageManager returned null for launch intent for app: $packageName"),
            )
            null
        }
    }

    val intents = allIntents.toMutableList()
    // Returning here also keeps firstNotNullOf below from throwing, because at least one launch
    // intent is known to exist.
    if (intents.isEmpty()) return

    // The first resolved app with a launch intent supplies the chooser's base intent. The labeled
    // intents are added as extra entries.
    val defaultLaunchIntent = resolved.firstNotNullOf { packageManager.getLaunchIntentForPackage(it.activityInfo.packageName) }
    val canOpenIntent = Intent.createChooser(defaultLaunchIntent, getString(ResString.emailChooserTitle))
    canOpenIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toTypedArray())
    startActivity(canOpenIntent)
}
