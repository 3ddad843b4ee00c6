@file:JvmName("ImageUtils")

package app.api.model

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.widget.ImageView

import androidx.annotation.ColorRes
import androidx.camera.core.ImageProxy
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface

import com.galrevik.stories.Logger2
import com.galrevik.stories.Logger2.LogTag
import com.galrevik.stories.model.BarcodeType
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeEncoder

import app.res2.ResDimen

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.log2
import kotlin.math.pow

import kotlinx.coroutines.coroutineScope

import okio.ByteString.Companion.encodeUtf8

private const val LOG_TAG = "[ImageUtils]"

/**
 * This is the timestamp prefix for image files. It always yields 14 digits, which meets
 * createTempFile's three-character minimum.
 */
private val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.US)

/**
 * Saves a Base64-encoded image string to a file.
 *
 * This function decodes a Base64 image string into a Bitmap and saves it as a JPEG file.
 * The file is stored in the specified folder within the app's external pictures directory.
 *
 * @receiver The context used for accessing the external files directory.
 * @param base64Image The Base64-encoded string representing the image.
 * @param folderName The folder to save the image in.
 * @return The file containing the saved image.
 */
@Throws(IOException::class)
fun Context.saveBase64Image(base64Image: String, folderName: String): File {
    return decodeBase64Bitmap(base64Image).let { saveBitmapToFile(it, folderName) }
}

/**
 * Saves a Bitmap to a file.
 *
 * This function creates a new file and compresses the provided Bitmap into the file in JPEG format.
 * The file is saved in the specified folder within the app's external pictures directory.
 *
 * @receiver The context used for accessing the external files directory.
 * @param bitmap The Bitmap to save as an image file.
 * @param folderName The folder to save the image in.
 * @return The file containing the saved bitmap.
 */
@Throws(IOException::class)
fun Context.saveBitmapToFile(bitmap: Bitmap, folderName: String): File {
    val file = createImageFile(folderName)
    // use closes the stream even when compress throws. Quality 80 matches encodeBase64Compressed.
    FileOutputStream(file).use { out ->
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
    }
    return file
}

/** Saves the bitmap as a JPEG in the app's pictures (saveBitmapToFile) and returns its file URI. */
fun saveBitmap(bitmap: Bitmap, context: Context): Uri = Uri.fromFile(context.saveBitmapToFile(bitmap, "/Images"))

/** Adds the bitmap to the device's gallery (MediaStore) as a JPEG and returns its content URI. */
fun insertIntoGallery(bitmap: Bitmap, resolver: ContentResolver): Uri {
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.jpg")
        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
    }
    val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        ?: throw IOException("Image not added to the gallery")
    resolver.openOutputStream(uri)!!.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
    return uri
}

/**
 * Scales a Bitmap to the specified width and height.
 *
 * This function resizes the provided Bitmap to the desired dimensions using scaling.
 *
 * @param newWidth The desired width of the scaled Bitmap.
 * @param newHeight The desired height of the scaled Bitmap.
 * @return A new Bitmap scaled to the specified dimensions.
 */
fun Bitmap.scaleBitmap(newWidth: Int, newHeight: Int): Bitmap {
    return Bitmap.createScaledBitmap(this, newWidth, newHeight, true)
}


/**
 * Sets the alpha and color overlay for the foreground of the given ImageView.
 *
 * @param alpha The alpha value of the overlay (0.0f to 1.0f).
 * @param color The color of the overlay.
 */
fun ImageView.setOverlayAlpha(alpha: Float, color: Int) {
    // Alpha is clamped first, then truncated: 0.5 gives 127, and values above 1 give 255.
    val alphaValue = (255 * alpha.coerceIn(0.0f, 1.0f)).toInt()
    val overlay = ColorDrawable(color).apply { this.alpha = alphaValue }
    this.foreground = overlay
}

/**
 * Applies a grayscale filter to the given ImageView.
 */
fun ImageView.setGrayscale() {
    val colorMatrix = ColorMatrix().apply {
        setSaturation(0.0f)
    }
    this.colorFilter = ColorMatrixColorFilter(colorMatrix)
}

/**
 * Restores full color saturation on an ImageView.
 *
 * This function applies a color filter with full saturation, undoing a grayscale effect
 * that was previously applied.
 */
fun ImageView.resetGrayscale() {
    val colorMatrix = ColorMatrix().apply {
        // Saturation 1 is the identity matrix, so colors render as if unfiltered while a filter
        // stays set.
        setSaturation(1.0f)
    }
    this.colorFilter = ColorMatrixColorFilter(colorMatrix)
}

/**
 * Shares an image with other applications using an intent.
 *
 * This function creates an intent to share an image, allowing the user to select an app (such as a messaging or
 * social media app) to share the image with.
 *
 * @receiver The context used for sharing the image.
 * @param bitmapPath The URI representing the image file that will be shared.
 * @param text Optional text to be shared along with the image.
 */
fun Context.shareImage(bitmapPath: Uri, text: String?) {
    val intent = Intent(Intent.ACTION_SEND)
    // A wildcard type lets any app accepting ACTION_SEND appear in the chooser.
    intent.type = "*/*"
    intent.putExtra(Intent.EXTRA_STREAM, bitmapPath)
    // Blank or null text adds no EXTRA_TEXT.
    if (!isBlankOrNull(text)) intent.putExtra(Intent.EXTRA_TEXT, text)
    val shareIntent = Intent.createChooser(intent, null)
    val resInfoList = packageManager.queryIntentActivities(
        shareIntent,
        PackageManager.MATCH_DEFAULT_ONLY
    )
    // Each package the query returns gets read access to the content URI.
    for (resolveInfo in resInfoList) {
        grantUriPermission(
            resolveInfo.activityInfo.packageName,
            bitmapPath,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
    }
    startActivity(shareIntent)
    Logger2.e(LOG_TAG, "Share chooser is started for : ", LogTag.FILE_PATH.hide + bitmapPath)
}

/**
 * Applies a color tint to the drawable of this ImageView.
 */
fun ImageView.tintView(@ColorRes color: Int) {
    val color = ContextCompat.getColor(context, color)
    // mutate keeps the tint from reaching other drawables that share this one's state. SRC_IN
    // keeps the drawable's shape and replaces its color.
    drawable.mutate().apply {
        colorFilter = BlendModeColorFilter(color, BlendMode.SRC_IN)
    }.let {
        setImageDrawable(it)
    }
}

/**
 * Copies a bitmap and sets to opaque black every pixel whose signed ARGB value is below opaque black.
 *
 * This function iterates through each pixel of the copy. Pixels with an alpha between 0x80 and 0xFE compare
 * below Color.BLACK and are replaced with black; all other pixels are left unchanged.
 */
fun Bitmap.makeOpaque(): Bitmap? {
    // The copy must be mutable for setPixel, and ARGB_8888 keeps the alpha byte the comparison
    // depends on.
    val result = copy(Bitmap.Config.ARGB_8888, true)
    for (y in 0..<result.height) {
        for (x in 0..<result.width) {
            // Color.BLACK is 0xFF000000, the smallest signed value with full alpha. 0x80FFFFFF is
            // negative and below it, so it turns black. 0x7F000000 is positive and 0xFF123456 is
            // above it, so both stay unchanged.
            if (result.getPixel(x, y) < Color.BLACK) {
                result.setPixel(x, y, Color.BLACK)
            }
        }
    }
    return result
}

/**
 * Calculates the largest inSampleSize value for Bitmap decoding that ensures the final decoded bitmap
 * does not exceed the requested width and height.
 *
 * @param options The options holding the bounds of the decoded image.
 * @param reqWidth The requested maximum width for the final decoded bitmap.
 * @param reqHeight The requested maximum height for the final decoded bitmap.
 * @return The largest inSampleSize value that is a power of 2, ensuring the final bitmap size does not exceed
 *         the requested dimensions.
 */
fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
    val (height: Int, width: Int) = options.outHeight to options.outWidth
    var inSampleSize = 1

    // An image already within both limits is decoded at full size, with sample size 1.
    if (height > reqHeight || width > reqWidth) {
        val halfHeight: Int = height / 2
        val halfWidth: Int = width / 2

        // The sample size doubles while both halved sides stay at or above the request, so the
        // decoded image never drops below it. With a 4000x3000 image and a 1000x1000 request, the
        // halves are 2000x1500; 1 becomes 2, then 750 < 1000 stops the loop, giving 2000x1500.
        while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
            inSampleSize *= 2
        }
    }

    return inSampleSize
}

/**
 * Checks if the image at the given URI is too large for processing.
 *
 * This function decodes the image from the provided URI and checks whether either the width or height
 * exceeds a predefined maximum value.
 */
suspend fun isImageTooLarge(context: Context, uri: Uri): Boolean {
    var isTooLarge = false
    coroutineScope {
        val inputStream = context.contentResolver.openInputStream(uri)
        val scaleOption = BitmapFactory.Options()

        val image = inputStream?.use { BitmapFactory.decodeStream(it, null, scaleOption) }
        // A null decode, such as from non-image data, counts as not too large. A width over 10,000
        // or a height over 5,000 counts as too large.
        if (image != null && (image.width > 10_000 || image.height > 5_000)) {
            isTooLarge = true
        }
    }
    return isTooLarge
}

/**
 * Removes the foreground overlay from this ImageView.
 */
fun ImageView.clearOverlay() {
    this.foreground = null
}

/**
 * Encodes a Bitmap in base64
 *
 * This function converts the Bitmap into a Base64-encoded string, first compressing the image,
 * then downscales it if necessary to fit the specified file size limit.
 *
 * @param maxKb The file size limit in kilobytes (default is 6144 KB)
 * @return The image encoded in Base64, or null if an error occurred before the first encoding
 */
fun Bitmap.encodeBase64Compressed(maxKb: Int = 6144): String? {
    val buffer = maxKb * 1024
    // The check below compares raw JPEG bytes with 70% of the limit because Base64 adds about a
    // third. At the default, 4,404,019 JPEG bytes become about 5.95 million characters including
    // line breaks, which is under the 6,291,456-byte limit.
    val mockedBufferSize = (buffer * 0.7).toInt()
    var base64OfCompressedImage: String? = null
    return try {
        val baos = ByteArrayOutputStream()
        val compressFormat = Bitmap.CompressFormat.JPEG
        val quality = 80
        compress(compressFormat, quality, baos)
        base64OfCompressedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
        Logger2.e(
            LOG_TAG,
            "Image size after base64 and standard compression: " +
                base64OfCompressedImage!!.encodeUtf8().size.formatFileSize()
        )
        // This is measured on the JPEG bytes, not on the Base64 string logged above.
        val compressedSize = baos.toByteArray().size
        if (compressedSize > mockedBufferSize) {
            val downscaledBaos = ByteArrayOutputStream()
            // Dividing both sides by the ratio cuts the pixel count by its square. For example, an
            // 8,808,038-byte JPEG gives ratio 2.0 and turns 4000x3000 into 2000x1500. The
            // downscaled result is returned without a second size check.
            val ratio = compressedSize.toFloat() / mockedBufferSize
            val scaledBitmap = scaleBitmap(
                (width / ratio).toInt(),
                (height / ratio).toInt()
            )
            scaledBitmap.compress(compressFormat, quality, downscaledBaos)
            val base64Downscaled = Base64.encodeToString(downscaledBaos.toByteArray(), Base64.DEFAULT)
            Logger2.e(
                LOG_TAG,
                "Image size after base64, downscaled to fit file size: " +
                    base64Downscaled.encodeUtf8().size.formatFileSize()
            )
            base64Downscaled
        } else {
            base64OfCompressedImage
        }
    } catch (e: IOException) {
        e.printStackTrace()
        base64OfCompressedImage
    }
}

/**
 * Decodes a Base64-encoded string into a Bitmap.
 *
 * This function converts a Base64-encoded string into a Bitmap.
 *
 * @param base64Image The Base64-encoded string representing the image.
 * @return The decoded Bitmap.
 */
fun decodeBase64Bitmap(base64Image: String): Bitmap {
    // Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException, which isBase64
    // relies on.
    val bytesBase64 = Base64.decode(base64Image, 0)
    return BitmapFactory.decodeByteArray(bytesBase64, 0, bytesBase64.size)
}

/**
 * Creates a temporary image file in the specified folder.
 *
 * This function generates a temporary image file in the external pictures directory of the app, using the current
 * timestamp for the file name.
 *
 * @receiver The context used for accessing the external files directory.
 * @param folderName The folder path where the file will be created (defaults to "/Images").
 * @return The temporary image file that was created.
 */
@Throws(IOException::class)
fun Context.createImageFile(folderName: String = "/Images"): File {
    val storageDir = getExternalFilesDir(
        Environment.DIRECTORY_PICTURES + folderName
    )
    val timeStamp = dateFormat.format(Date())
    // createTempFile adds random digits after the timestamp prefix, so two calls in the same
    // second get different names. If getExternalFilesDir returns null, the file goes to the
    // default temp directory.
    return File.createTempFile(timeStamp, ".jpg", storageDir)
}

/**
 * Extracts a thumbnail of the specified dimensions from a given bitmap.
 *
 * This method uses `ThumbnailUtils.extractThumbnail` to create a thumbnail image
 * from the bitmap with the specified `width` and `height`.
 *
 * @param width The desired width of the thumbnail.
 * @param height The desired height of the thumbnail.
 * @return A thumbnail bitmap with the specified dimensions.
 */
fun Bitmap.extractThumbnail(width: Int, height: Int) =
    ThumbnailUtils.extractThumbnail(this, width, height)

/**
 * Crops an image using a specified mask and returns the resulting bitmap.
 *
 * This function converts the `ImageProxy` to a bitmap, rotates it to the correct orientation,
 * and scales the mask to match its width. A thumbnail of the mask's size is then extracted and the mask
 * is applied to it to create a cropped image. If any step fails (such as mask creation or cropping), null is returned.
 *
 * @param bitmapMask The bitmap mask used to crop the image.
 * @return A cropped bitmap with the mask applied, or null if an error occurs.
 */
fun ImageProxy.cropWithMask(bitmapMask: Bitmap): Bitmap? {
    // Rotating first makes the width match the upright frame, which the mask is scaled against.
    val thumbnailStitch = toBitmap().rotateBitmap(imageInfo.rotationDegrees)
    // The mask is scaled to the frame's width while keeping its own aspect ratio. For example, a
    // 500x1000 mask on a 1080-wide frame becomes 1080x2160.
    val mockBitmap = bitmapMask.scaleBitmap(
        thumbnailStitch.width,
        (thumbnailStitch.width / bitmapMask.width.toFloat() * bitmapMask.height).toInt()
    )
    val mason = mockBitmap.makeOpaque() ?: return null
    // extractThumbnail center-crops the frame to the mask's size, so mask and image line up at the
    // origin in applyMask.
    return thumbnailStitch.extractThumbnail(
        mockBitmap.width,
        mockBitmap.height
    )?.applyMask(
        mason
    ) ?: return null
}

/**
 * Applies a mask to the provided bitmap and returns the modified bitmap.
 *
 * This function applies a mask to the given `bitmap` using a destination-out blend mode, which removes the masked
 * area from the original `bitmap`. The `mask` bitmap is used to define which parts of the `bitmap` should be erased.
 *
 * @param mask The mask bitmap used to determine which parts of the `bitmap` should be removed.
 * @return A new bitmap with the mask applied, where parts of the original bitmap are erased based on the mask.
 */
fun Bitmap.applyMask(mask: Bitmap): Bitmap {
    val originalImage: Bitmap = this
    // A fresh ARGB_8888 bitmap gives erased areas a transparent alpha channel, whatever the source
    // config is.
    val resultBitmap = Bitmap.createBitmap(originalImage.width, originalImage.height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(resultBitmap)

    val paint = Paint()
    canvas.drawBitmap(originalImage, 0f, 0f, paint)

    paint.apply {
        isAntiAlias = true
        // DST_OUT keeps the image only where the mask is transparent. Result alpha is image alpha
        // times (1 - mask alpha), so opaque mask pixels erase.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }
    // The mask is drawn unscaled at the origin, so it must be the same size as this bitmap to
    // cover it exactly.
    canvas.drawBitmap(mask, 0f, 0f, paint)

    return resultBitmap
}

/**
 * Loads a bitmap from the given URI with the specified width and height, and corrects its orientation based on
 * EXIF metadata.
 *
 * This function decodes a bitmap from the URI, scaling it to the desired dimensions.
 * It also checks the EXIF orientation of the image and applies necessary rotation to correctly orient it.
 *
 * @param file The URI of the image to load.
 * @param width The desired width of the loaded bitmap.
 * @param height The desired height of the loaded bitmap.
 * @return The loaded and oriented bitmap.
 */
fun loadSampledBitmap(file: Uri, width: Int, height: Int, context: Context): Bitmap {
    val inputStream = context.contentResolver.openInputStream(file)
    val scaleOption = BitmapFactory.Options().apply {
        inJustDecodeBounds = true
    }
    // This bounds-only pass fills outWidth and outHeight without allocating pixels, and it
    // consumes the stream.
    inputStream?.use { BitmapFactory.decodeStream(it, null, scaleOption) }
    scaleOption.apply {
        inSampleSize = calculateInSampleSize(this, width, height)
        inJustDecodeBounds = false
    }

    // A second stream is needed because the first was read through. The result is the source size
    // divided by inSampleSize, not exactly width x height.
    val inputStream2 = context.contentResolver.openInputStream(file)
    return inputStream2?.use { BitmapFactory.decodeStream(it, null, scaleOption) }.let {
        // This throws NullPointerException if the second decode returns null or the EXIF read
        // returns null.
        it!!.rotateByExif(file, context)!!
    }
}

/**
 * Retrieves the file URI for the given file using a FileProvider.
 */
fun Context.getFileUri(file: File): Uri {
    // FileProvider throws IllegalArgumentException for a file outside the paths configured for
    // this authority.
    return FileProvider.getUriForFile(
        this, "com.galrevik.app.cee.fileprovider",
        file
    )
}

/**
 * Rotates the given bitmap according to the EXIF orientation data.
 *
 * This function reads the image's EXIF orientation data and applies the necessary rotation.
 *
 * @param uri The URI of the image for EXIF data extraction.
 * @return The rotated bitmap, or null if the EXIF data could not be read.
 */
fun Bitmap.rotateByExif(uri: Uri, context: Context): Bitmap? {
    // EXIF is read from the URI, not from the bitmap, so the bitmap must come from that same URI.
    // Any failure, including a null stream, returns null.
    return try {
        val exif = context.contentResolver.openInputStream(uri)!!.use { ExifInterface(it) }
        // A missing tag gives 0. That value, along with mirrored or transposed orientations, falls
        // to the else branch and stays unrotated.
        when (exif.getAttributeInt("Orientation", 0)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> this.rotateBitmap(90)
            ExifInterface.ORIENTATION_ROTATE_180 -> this.rotateBitmap(180)
            ExifInterface.ORIENTATION_ROTATE_270 -> this.rotateBitmap(270)
            else -> this
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Generates an Aztec Code barcode image from the given value.
 *
 * This function uses the ZXing library to encode a string value into an Aztec barcode represented as a Bitmap.
 *
 * @param width The desired width of the barcode image.
 * @param height The desired height of the barcode image.
 * @return The generated Aztec barcode as a Bitmap, or null if an error occurred during generation.
 */
fun String.generateAztecCode(width: Int, height: Int): Bitmap? {
    val value = this
    return try {
        val barcodeEncoder = BarcodeEncoder()
        // Encoding failures are logged and become null; the other two generators follow the same
        // rule.
        barcodeEncoder.encodeBitmap(value, BarcodeFormat.AZTEC, width, height)
    } catch (e: Exception) {
        Logger2.f(
            LOG_TAG,
            e,
            "Aztec Code generation error. For code : ",
            LogTag.BARCODE.hide + value
        )
        null
    }
}


/**
 * Generates a Code 128 barcode image from the provided value.
 *
 * This function uses the ZXing BarcodeEncoder to encode the input string into a Code 128 barcode
 *
 * @param width The desired width of the barcode image.
 * @param height The desired height of the barcode image.
 * @return A bitmap containing the Code 128 barcode, or null if an error occurs.
 */
fun String.generateCode128(width: Int, height: Int): Bitmap? {
    val value = this
    return try {
        val barcodeEncoder = BarcodeEncoder()
        barcodeEncoder.encodeBitmap(value, BarcodeFormat.CODE_128, width, height)
    } catch (e: Exception) {
        Logger2.f(
            LOG_TAG,
            e,
            "Barcode generation error. For code : ",
            LogTag.BARCODE.hide + value
        )
        null
    }
}

/**
 * Generates a QR code image from the provided value.
 *
 * This function utilizes the ZXing BarcodeEncoder to encode the input string into a QR code format.
 *
 * @param width The desired width of the QR code image.
 * @param height The desired height of the QR code image.
 * @return A bitmap containing the encoded QR code, or null if an error occurs.
 */
fun String.generateQrCode(width: Int, height: Int): Bitmap? {
    val value = this
    return try {
        val barcodeEncoder = BarcodeEncoder()
        barcodeEncoder.encodeBitmap(value, BarcodeFormat.QR_CODE, width, height)
    } catch (e: Exception) {
        Logger2.f(
            LOG_TAG,
            e,
            "QrCode generation error. For code : ",
            LogTag.BARCODE.hide + value
        )
        null
    }
}

/**
 * Converts a Drawable object into a Bitmap with the specified width and height.
 *
 * This function creates a Bitmap of the given dimensions and draws the Drawable onto it.
 * The Bitmap is then returned and can be used for further operations or display.
 */
fun Drawable.drawableToBitmap(width: Int, height: Int): Bitmap {
    val bitmap =
        Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
        )
    val canvas = Canvas(bitmap)
    // A Drawable draws nothing without bounds; these bounds stretch it over the whole bitmap.
    setBounds(0, 0, canvas.width, canvas.height)
    draw(canvas)
    return bitmap
}

/**
 * Captures a screenshot of a given [View] and returns it as a [Bitmap].
 *
 * This function creates a [Bitmap] with the specified [width] and [height], draws the background color
 * onto it, and renders the [View] onto the bitmap canvas, offset by its position on screen.
 *
 * @receiver The [View] to be captured.
 * @param width The desired width of the resulting [Bitmap].
 * @param height The desired height of the resulting [Bitmap].
 * @param backgroundColor The background color to be applied to the [Bitmap].
 * @return The [Bitmap] containing the captured [View].
 */
fun View.captureView(width: Int, height: Int, backgroundColor: Int): Bitmap {
    val bitmap =
        Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
        )
    val canvas = Canvas(bitmap)
    // This is filled first so transparent parts of the view show this color.
    canvas.drawColor(backgroundColor)

    val location = IntArray(2)
    getLocationOnScreen(location)
    val x = location[0].toFloat()
    val y = location[1].toFloat()

    val saveCount = canvas.save()
    // Drawing is offset by the view's screen position, so a screen-sized bitmap shows the view
    // where it appears. Anything outside the bitmap is clipped.
    canvas.translate(x, y)

    try {
        draw(canvas)
    } finally {
        // The canvas is restored in finally so that a throwing draw still leaves its save state
        // balanced.
        canvas.restoreToCount(saveCount)
    }

    return bitmap
}

/**
 * Formats a size in bytes into a human-readable string with binary unit prefixes.
 */
fun Int.formatFileSize() = this.toLong().formatByteCount()

fun Long.formatByteCount(): String {
    // Floor of log2 divided by 10 picks the unit. For example, 1536 gives log2 of about 10.58, so
    // exp is 1 and the output is "1.5 KB". Zero and negatives are raised to 1, which keeps log2
    // finite and gives exp 0. Long's maximum reaches exp 6, "E", which is within the array.
    val exp = log2(this.coerceAtLeast(1L).toDouble()).toInt() / 10
    val decimals = when (exp) {
        0 -> 0
        1 -> 1
        else -> 2
    }
    val units = arrayOf("", "K", "M", "G", "T", "P", "E", "Z", "Y")
    // String.format uses the default locale, so the decimal separator can be a comma.
    return String.format("%.${decimals}f ${units[exp]}B", this / 2.0.pow(exp * 10.0))
}

fun String.isBase64(): Boolean {
    return try {
        // Only IllegalArgumentException counts as invalid, and the decoded bytes are discarded.
        Base64.decode(this, 0)
        true
    } catch (e: IllegalArgumentException) {
        false
    }
}

fun ImageView.showBarcode(encodedValue: String?, barcodeType: BarcodeType, width: Int) {
    // INVISIBLE keeps the view's layout space, unlike GONE.
    if (encodedValue == null) {
        visibility = View.INVISIBLE
        return
    }
    val resources = this.context.resources
    when (barcodeType) {
        BarcodeType.CODE_128 -> {
            this.visibility = View.VISIBLE
            // Code 128 uses the caller's width with a fixed height and vertical padding; QR and
            // Aztec below are square.
            setPadding(0, context.resources.getDimensionPixelSize(ResDimen.dimenIdTwentyOne), 0, context.resources.getDimensionPixelSize(ResDimen.dimenIdTwentyOne))
            setImageBitmap(
                encodedValue.generateCode128(width, resources.getDimensionPixelSize(ResDimen.dimenIdEighteen))
            )
        }

        BarcodeType.QR_CODE -> {
            this.visibility = View.VISIBLE
            setImageBitmap(
                encodedValue.generateQrCode(
                    resources.getDimensionPixelSize(ResDimen.dimenIdEighteen),
                    resources.getDimensionPixelSize(ResDimen.dimenIdEighteen)
                )
            )
        }

        BarcodeType.AZTEC -> {
            this.visibility = View.VISIBLE
            setImageBitmap(
                encodedValue.generateAztecCode(
                    resources.getDimensionPixelSize(ResDimen.dimenIdEighteen),
                    resources.getDimensionPixelSize(ResDimen.dimenIdEighteen)
                )
            )
        }

        else -> this.visibility = View.INVISIBLE
    }
}

/**
 * Rotates a Bitmap by the specified number of degrees.
 *
 * This function takes a Bitmap and rotates it by the given degree value (clockwise).
 * A new Bitmap is returned with the rotated image.
 *
 * @param degrees The number of degrees to rotate the bitmap.
 * @return A new Bitmap that is the result of rotating the original bitmap.
 */
fun Bitmap.rotateBitmap(degrees: Int): Bitmap {
    val matrix = Matrix().apply {
        postRotate(degrees.toFloat())
    }

    // The matrix swaps width and height for 90 and 270 degrees. For 0 degrees, the call may return
    // this same object.
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}
