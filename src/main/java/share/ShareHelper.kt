/*
 * Shares story links and images through Android intents, with TextShare and ImageShare as inner
 * classes bound to the helper's Context. Chooser-based shares attach an IntentSender for a
 * broadcast to the app's own package, so the app hears back once a target is picked. Image shares
 * first compose the bitmap with an optional blurred app icon and save the result to MediaStore, so
 * that other apps can read it by URI.
 */
package share

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import intents.PendingIntentFlags
import app.ui.common.findActivity

class ShareHelper(val context: Context) {
    inner class TextShare(val link: String) {
        fun shareText(storyId: String) {
            val intent = Intent()
            intent.setPackage(context.packageName)
            intent.action = Intent.ACTION_SEND
            // The request code comes from storyId.toInt(), so a non-numeric id throws
            // NumberFormatException; each story id keeps its own PendingIntent, which is updated
            // in place when reused.
            val shareIntent = PendingIntent.getBroadcast(
                context, storyId.toInt(), intent,
                PendingIntentFlags.adjust(PendingIntent.FLAG_UPDATE_CURRENT)
            )
            val newIntent = Intent()
            newIntent.action = Intent.ACTION_SEND
            newIntent.putExtra(Intent.EXTRA_TEXT, link)
            newIntent.type = "text/plain"
            // Passing the IntentSender makes the system fire that broadcast after the user picks a
            // target; the null title leaves the chooser's default.
            val chooseIntent = Intent.createChooser(
                newIntent, null, shareIntent.intentSender
            )
            ContextCompat.startActivity(context, chooseIntent, null)
        }

        fun shareToApp(applicationPackage: String) {
            // Starts the intent from ShareUtils directly, with no chooser and no callback
            // broadcast, adding the link as text.
            val intent = ShareUtils.createIntent(applicationPackage)
            intent.putExtra(Intent.EXTRA_TEXT, link)
            ContextCompat.startActivity(context, intent, null)
        }
    }

    inner class ImageShare(
        val bitmap: Bitmap
    ) {
        fun shareImage(storyId: String, includeThumbnail: Boolean) {
            // With includeThumbnail, the app icon is rendered at 125x125 and blurred before being
            // composed with the story bitmap; otherwise compose gets null as the tail bitmap.
            val newBitmap = if (includeThumbnail) {
                ShareUtils.blur(
                    context.packageManager.getApplicationIcon(context.packageName).toBitmap(
                        width = 125,
                        height = 125
                    ),
                    25
                )
            } else {
                null
            }

            val merged =
                ShareUtils.compose(mainBitmap = bitmap, tailBitmap = newBitmap, 0.9f, 0.9f)

            // Each call saves a new gallery image titled IMG_ plus the current millis, and the
            // returned content URI is what the receiving app reads.
            val imageUri = Uri.parse(
                MediaStore.Images.Media.insertImage(
                    context.contentResolver,
                    merged,
                    "IMG_" + System.currentTimeMillis(),
                    null
                )
            )
            val intent = Intent()
            intent.setPackage(context.packageName)
            intent.action = Intent.ACTION_SEND
            val shareIntent = PendingIntent.getBroadcast(
                context, storyId.toInt(), intent,
                PendingIntentFlags.adjust(PendingIntent.FLAG_UPDATE_CURRENT)
            )

            val newIntent = Intent()
            newIntent.action = Intent.ACTION_SEND
            newIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
            newIntent.type = "image/*"
            val chooseIntent = Intent.createChooser(
                newIntent, null, shareIntent.intentSender
            )
            ContextCompat.startActivity(context, chooseIntent, null)
        }

        fun shareToInstagramStory(appID: String, includeThumbnail: Boolean) {
            val newBitmap = if (includeThumbnail) {
                ShareUtils.blur(
                    context.packageManager.getApplicationIcon(context.packageName).toBitmap(
                        width = 125,
                        height = 125
                    ),
                    25
                )
            } else {
                null
            }

            val merged =
                ShareUtils.compose(mainBitmap = bitmap, tailBitmap = newBitmap, 0.9f, 0.9f)

            val imageUri = Uri.parse(
                MediaStore.Images.Media.insertImage(
                    context.contentResolver,
                    merged,
                    "IMG_" + System.currentTimeMillis(),
                    null
                )
            )
            // This sends the same composed and saved image as shareImage to Instagram's story
            // action, and source_application carries appID.
            val newIntent = Intent("com.instagram.share.ADD_TO_STORY")
            newIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            newIntent.setDataAndType(imageUri, "image/jpeg")
            newIntent.putExtra("source_application", appID)
            val activity = context.findActivity()
            // Read access is granted both by the intent flag and explicitly to the Instagram
            // package; if no Activity is found, neither the grant nor the launch happens.
            activity?.grantUriPermission(
                "com.instagram.android",
                imageUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            activity?.startActivity(newIntent)
        }
    }
}
