/*
 * Hosts a texture view that shows a video scaled to cover the view, cropped around a focal point.
 * playVideo builds an HLS source or a cached progressive source from the URL and binds the player
 * to the texture view. setVideoData stores the video size and focal data, which the inner view's
 * onMeasure reads to size and translate itself. reset animates this view to GONE through a
 * transition whose listener reattaches the texture view, then clears the stored data.
 */
package peltedor.ui.media

import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.transition.TransitionManager
import com.fentavio.peltedor.exoplayer2.common.MediaItem
import com.fentavio.peltedor.exoplayer2.core.f_2
import com.fentavio.peltedor.exoplayer2.datasource.upstream.DefaultDataSource
import com.fentavio.peltedor.exoplayer2.datasource.upstream.DefaultHttpDataSource
import fa.ReelProgressState
import hc.m_2
import app.story.model.MetadataCallback
import kotlin.math.max
import kotlin.math.min
import app.media.CachedVideoSource
import oa.f0_2

class VideoPlayerView(
    context: Context,
) : FrameLayout(context) {

    /**
     * Created on first access, so a cache exists only once a progressive video is played.
     */
    private val videoCache by lazy {
        val ua = "Peltedor/4.19.3 (Linux;Android ${Build.VERSION.RELEASE}) Player/2.18.1"
        CachedVideoSource(context, ua)
    }

    private val textureView by lazy {
        ScaledTextureView(context).apply {
            isEnabled = false
        }
    }

    /**
     * Shared with ScaledTextureView.onMeasure. While null, the texture view measures normally with
     * no cover scaling.
     */
    internal var videoSize: ReelProgressState? = null
    /**
     * Optional zoom multiplier and focal x/y percentages, which default to 1 and 50 when absent.
     */
    internal var focalData: MetadataCallback? = null

    init {
        addView(textureView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.LEFT
        })
    }

    /**
     * The hide animation runs only if video data was set, and only while the view has a ViewGroup
     * parent. Either way, both fields are cleared afterward.
     */
    fun reset() {
        if (this.videoSize != null || this.focalData != null) {
            (this.parent as? ViewGroup)?.let { parent ->
                TransitionManager.beginDelayedTransition(parent, androidx.transition.c_2().apply {
                    b0(400L)
                    b(this@VideoPlayerView)
                    a(ViewRemovingTransitionListener(this@VideoPlayerView))
                })
                // Changed after beginDelayedTransition so that the transition captures this
                // visibility change.
                visibility = View.GONE
            }
        }
        videoSize = null
        focalData = null
    }

    fun setVideoData(videoSize: ReelProgressState?, focalData: MetadataCallback?) {
        this.videoSize = videoSize
        this.focalData = focalData
        // Forces a new measure pass, so the scale and translation are recomputed from the new
        // data.
        textureView.requestLayout()
    }

    /**
     * If player is null, only the visibility change and the media source construction take effect.
     */
    fun playVideo(player: f_2?, videoUrl: String) {
        this.visibility = View.VISIBLE
        val userAgent = "Peltedor/4.19.3 (Linux;Android ${Build.VERSION.RELEASE}) Player/2.18.1"
        val dataSourceFactory = DefaultDataSource.Factory(
            this.context,
            DefaultHttpDataSource.Factory().apply {
                setUserAgent(userAgent)
            }
        )

        val uri = Uri.parse(videoUrl)
        // HLS playlists get an HLS source, everything else is played progressively through the cache
        val mediaSource = MediaItem.fromUri(uri)
            .let { mediaItem ->
                if (uri.path?.endsWith("m3u8") == true) {
                    m_2.b_2(dataSourceFactory).a(mediaItem)
                } else {
                    f0_2.b_2(videoCache.dataSourceFactory.value).b(mediaItem)
                }
            }

        player?.h(0f)
        player?.d(mediaSource)
        player?.c()
        player?.r(textureView)
        player?.k(true)
    }

    companion object {
        @JvmStatic
        fun reattachTextureView(player: VideoPlayerView) {
            // Removes the texture view and adds it back with the same full-size, left-gravity
            // params; ViewRemovingTransitionListener calls this.
            player.removeView(player.textureView)
            player.addView(player.textureView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.LEFT
            })
        }
    }

    inner class ScaledTextureView(context: Context) : TextureView(context) {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // Cleared first, so every early return or fallback measure leaves no stale offset from
            // an earlier pass.
            translationX = 0f
            translationY = 0f
            @Suppress("TooGenericExceptionCaught")
            try {
                val videoSize = videoSize ?: run {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                    return
                }
                // Takes the smaller of the spec size and the size from the previous measure pass.
                val containerWidth =
                    min(
                        MeasureSpec.getSize(widthMeasureSpec),
                        measuredWidth
                    )
                val containerHeight =
                    min(
                        MeasureSpec.getSize(heightMeasureSpec),
                        measuredHeight
                    )
                val containerWidthF = containerWidth.toFloat()
                val containerHeightF = containerHeight.toFloat()
                val widthRatio = containerWidthF / videoSize.width
                val heightRatio = containerHeightF / videoSize.height

                // Larger of the two ratios so the video covers the whole view (like CSS cover)
                val dimensionRatio = (if (widthRatio > heightRatio) widthRatio else heightRatio) * (focalData?.zoom ?: 1F)
                val scaledVideoWidth = videoSize.width * dimensionRatio
                val scaledVideoHeight = videoSize.height * dimensionRatio
                val focalX = focalData?.x ?: 50f
                val focalPointX = scaledVideoWidth * focalX / 100f
                val focalY = focalData?.y ?: 50f
                // Unlike focalPointX, this value already includes the container centre. In the
                // example, 960 − 1920 × 0.5 = 0.
                val focalPointY = containerHeightF / 2f - scaledVideoHeight * focalY / 100f
                val left = min(containerWidthF / 2f - focalPointX, 0f)
                val top = min(focalPointY, 0f)
                val xTranslation = max(left, containerWidthF - scaledVideoWidth)
                val yTranslation = max(top, containerHeightF - scaledVideoHeight)
                translationX = xTranslation
                translationY = yTranslation
                // The measured size is the full scaled video, which is larger than the container;
                // the translations pick the visible window.
                setMeasuredDimension(scaledVideoWidth.toInt(), scaledVideoHeight.toInt())
            } catch (e: Exception) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }
}
