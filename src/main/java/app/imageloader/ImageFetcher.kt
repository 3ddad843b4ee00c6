package app.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView

/** The app's image loading calls, as CoilImageLoader implements them. */
interface ImageFetcher {
    fun load(context: Context, data: Any)

    fun prefetch(context: Context, data: Any?, options: ImageFetcherOptions, callback: ImageLoadCallback?)

    fun loadInto(
        target: ImageView,
        data: Any?,
        options: ImageFetcherOptions,
        onSuccessCallback: (() -> Unit)?,
        onErrorCallback: ((Throwable) -> Unit)?
    ): NativeLayerView
}

/** Handle of a started load; cancel disposes the request. */
fun interface NativeLayerView {
    fun cancel()
}

/** Callbacks of a bitmap load (prefetch). onError and onDrawable are optional. */
interface ImageLoadCallback {
    fun onPrepareLoad(): () -> Unit

    fun onSuccess(): (Bitmap) -> Unit

    val onError: (() -> Unit)?
        get() = null

    val onDrawable: ((Throwable) -> Unit)?
        get() = null
}
