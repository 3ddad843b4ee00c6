/*
 * Adapts a Coil ImageLoader to ImageFetcher with three entry points: a bare enqueue that only
 * fills Coil's caches, a prefetch that turns the decoded image into a Bitmap for a callback, and
 * loadInto, which draws into an ImageView and returns a handle whose lambda disposes the request.
 * Each method builds one ImageRequest and enqueues it on the shared loader, so the work runs
 * asynchronously and results arrive through targets and listeners. The options' width and height
 * set the decode size, and 1024x1024 is used when either is not positive.
 */
package app.imageloader

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import coil3.Image
import coil3.ImageLoader
import coil3.request.Disposable
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.crossfade
import coil3.request.error
import coil3.request.placeholder
import coil3.request.target
import coil3.request.transformations
import coil3.size.Size
import coil3.target.Target
import coil3.toBitmap
import coil3.transform.RoundedCornersTransformation

internal class CoilImageLoader(
    private val coilImageLoader: ImageLoader,
) : ImageFetcher {

    /**
     * Cancels the request if it is still in flight; loadInto wraps this call in the handle it
     * returns.
     */
    private fun disposeRequest(disposable: Disposable) {
        disposable.dispose()
    }

    // Falls back to 1024x1024 when no positive width and height are given
    private fun sizeFor(width: Int, height: Int): Size =
        if (width > 0 && height > 0) Size(width, height) else Size(1024, 1024)

    /**
     * No target or listener is set, so the decoded result only ends up in Coil's caches and the
     * caller is told nothing.
     */
    override fun load(context: Context, data: Any) {
        val request = ImageRequest.Builder(context).data(data).build()
        coilImageLoader.enqueue(request)
    }

    /**
     * The request carries both a custom Target and a Listener, and on failure Coil notifies both
     * of them.
     */
    override fun prefetch(context: Context, data: Any?, options: ImageFetcherOptions, callback: ImageLoadCallback?) {
        val request = ImageRequest.Builder(context)
            .data(data)
            .size(sizeFor(options.widthPx, options.heightPx))
            .target(
                object : Target {
                    // No placeholder is configured for a prefetch, so the start event is ignored.
                    override fun onStart(placeholder: Image?) = Unit

                    override fun onSuccess(result: Image) {
                        // A BitmapDrawable's own bitmap is reused. Any other image is rendered at
                        // widthPx by heightPx, or 1024x1024 when those are not positive.
                        val bitmap = (result as? BitmapDrawable)?.bitmap
                            ?: if (options.widthPx > 0 && options.heightPx > 0) {
                                result.toBitmap(options.widthPx, options.heightPx)
                            } else {
                                // With widthPx 300 and heightPx 0 this branch runs and gives a
                                // 1024x1024 bitmap, the same size sizeFor picked for the request.
                                result.toBitmap(1024, 1024)
                            }
                        callback?.onSuccess()?.invoke(bitmap)
                    }

                    override fun onError(error: Image?) {
                        callback?.onError?.invoke()
                    }
                }
            )
            .listener(
                object : ImageRequest.Listener {
                    override fun onStart(request: ImageRequest) = Unit
                    override fun onSuccess(request: ImageRequest, result: SuccessResult) = Unit

                    override fun onError(request: ImageRequest, result: ErrorResult) {
                        callback?.onDrawable?.invoke(result.throwable)
                    }
                    override fun onCancel(request: ImageRequest) = Unit
                }
            )
            .build()
        coilImageLoader.enqueue(request)
    }

    override fun loadInto(
        target: ImageView,
        data: Any?,
        options: ImageFetcherOptions,
        onSuccessCallback: (() -> Unit)?,
        onErrorCallback: ((Throwable) -> Unit)?
    ): NativeLayerView {
        val builder = ImageRequest.Builder(target.context)
            .data(data)
            .target(target)
            .crossfade(options.crossFade)
            .size(sizeFor(options.widthPx, options.heightPx))

        options.placeholderRes?.let { builder.placeholder(it) }
        options.errorRes?.let { builder.error(it) }

        // The when covers the sealed ImageTransformation type plus null, so a new subclass needs
        // its own branch here; RoundedCorners applies one radius to all four corners.
        when (options.imageTransformation) {
            is RoundedCorners -> {
                builder.transformations(RoundedCornersTransformation(options.imageTransformation.radius))
            }

            null -> {}
        }

        val req = builder
            .listener(
                object : ImageRequest.Listener {
                    // The scale is set when the request starts and is replaced with errorScale
                    // only on failure, so a successful load keeps options.scale.
                    override fun onStart(request: ImageRequest) {
                        target.scaleType = options.scale
                    }
                    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                        onSuccessCallback?.invoke()
                    }

                    override fun onError(request: ImageRequest, result: ErrorResult) {
                        target.scaleType = options.errorScale
                        onErrorCallback?.invoke(result.throwable)
                    }

                    override fun onCancel(request: ImageRequest) = Unit
                }
            )
            .build()

        val disposable = coilImageLoader.enqueue(req)
        // Invoking the handle's lambda disposes only this request; the shared loader stays alive.
        return NativeLayerView { disposeRequest(disposable) }
    }
}
