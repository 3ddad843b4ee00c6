/*
 * Plays a single video full screen inside a non-cancelable dialog fragment, then replaces it with
 * a closing dialog once the video ends, fails or is swiped away. create packs the video, the
 * skippable flag and the currencies into arguments, and onViewCreated unpacks them, finds the
 * views and starts playback, in that order, because startPlayback needs playerView and the video
 * URL. One player listener drives the rest: buffering and ready states toggle the loader and the
 * skip hint, while end and error states lead to the end-dialog handlers. Lifecycle callbacks
 * pause, resume and release the shared player, and each checks first that a player has been built.
 */
package app.video.dialog

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.api.model.BundleUtils
import app.pincode.ClickListener
import app.res2.ResDimen
import app.res2.ResLayout
import app.res2.ResStyle
import app.res2.ViewIds
import app.swipe.SwipeGestureListener
import com.galrevik.stories.Logger2
import com.galrevik.stories.SharedPrefs
import com.galrevik.stories.api.Video
import com.galrevik.stories.dialog.DialogFactory
import com.galrevik.stories.model.Currency
import app.api.model.getLongAnimTime
import app.api.model.getMediumAnimTime

open class BaseVideoDialog : DialogFragment() {

    companion object Factory {

        /**
         * The currencies are stored only if the list is a java.util.ArrayList; for any other list
         * type the safe cast yields null, nothing is stored, and showEndDialog falls back to the
         * video's own buttons.
         */
        fun create(video:Video, skippable:Boolean,currencies:List<Currency>? ): BaseVideoDialog {
            val context = BaseVideoDialog()
            val arguments = Bundle()
            arguments.putParcelable(BUNDLE_KEY_VIDEO, video)
            arguments.putBoolean(BUNDLE_KEY_IS_SKIPPABLE, skippable)
            arguments.putParcelableArrayList(BUNDLE_KEY_CURRENCIES,currencies as? ArrayList<Currency>)
            context.arguments = arguments
            return context
        }

        private const val BUNDLE_KEY_VIDEO = "BUNDLE_KEY_VIDEO"
        private const val BUNDLE_KEY_IS_SKIPPABLE = "BUNDLE_KEY_IS_SKIPPABLE"
        private const val BUNDLE_KEY_CURRENCIES = "BUNDLE_KEY_CURRENCIES"
    }

    private var currencies:List<Currency>? = null;
    protected var video: Video? = null
    private var skippable = true
    protected lateinit var playerView: PlayerView
    protected lateinit var loader: ProgressBar
    protected lateinit var skipButton: Button
    /**
     * Medium animation time in milliseconds, read in onViewCreated; it times the skip-button fades
     * and is multiplied by four for the delayed fade.
     */
    protected var baseDuration = 0;
    /**
     * Duration given to the bounce AnimatorSet in showSkipButton, which applies it to each of its
     * eight steps.
     */
    protected var slideDuration = 0L;
    /**
     * Rebuilt by every startPlayback call, so the listener and playerView always refer to the
     * newest instance.
     */
    protected lateinit var player: ExoPlayer



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(ResLayout.videoFragment, container, false)
    }

    override fun getTheme() = ResStyle.videoDialogTheme

    override fun onStart() {
        super.onStart()
        // The window exists only after the dialog has been created, so full screen is applied here
        // rather than when the view is built.
        dialog?.window?.let { window ->
            BundleUtils.setFullScreen(window)
        }
    }

    override fun onPause() {
        super.onPause()
        if (::player.isInitialized) player.pause()
    }

    override fun onResume() {
        super.onResume()
        if (::player.isInitialized) player.play()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The field is not cleared, so isInitialized stays true after release.
        if (::player.isInitialized) player.release()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside touches cannot close the dialog; it closes only through the
        // dismiss calls in the end and error dialogs.
        this.isCancelable = false
        baseDuration = requireContext().getMediumAnimTime()
        slideDuration = requireContext().getLongAnimTime().toLong()

        loader = view.findViewById(ViewIds.loader)!!
        skipButton = requireView().findViewById(ViewIds.skipButton)!!
        playerView = view.findViewById(ViewIds.playerView)!!
        // create must be used to build this fragment: without arguments video stays null and the
        // video URL dereference below throws.
        arguments?.let { bundle ->
            video = BundleUtils.getParcelable(bundle, BUNDLE_KEY_VIDEO, Video::class.java)
            // A missing key counts as skippable.
            skippable = bundle.getBoolean(BUNDLE_KEY_IS_SKIPPABLE, true)
            currencies = BundleUtils.getParcelableList(bundle,BUNDLE_KEY_CURRENCIES,Currency::class.java);
        }

        // The swipe detector is installed only for skippable videos; INVISIBLE keeps the button's
        // layout space while hiding it.
        if (skippable) {
            skipButton.visibility = View.VISIBLE
            installGestureDetector()
        } else {
            skipButton.visibility = View.INVISIBLE
        }

        startPlayback(video?.videoUrl!!,createPlayerListener())
    }

    @SuppressLint("ClickableViewAccessibility")
    protected  fun clearTouchListener(){
        // Removing the swipe handler stops a later swipe from calling handleVideoSkipped again
        // while the end dialog is up.
        requireView().setOnTouchListener(null);
    }

    @SuppressLint("ClickableViewAccessibility")
    protected fun installGestureDetector(){
        val gestureDetector = GestureDetector(
            requireContext(),
            SwipeGestureListener{handleVideoSkipped()})
        // A long-clickable view consumes ACTION_DOWN itself when the detector does not, so the
        // rest of the swipe still reaches this listener.
        requireView().isLongClickable = true
        requireView().setOnTouchListener { v: View?, event: MotionEvent ->
            gestureDetector.onTouchEvent(
                event
            )
        }
    }

   protected open fun createPlayerListener(): Player.Listener {
        return object : Player.Listener {

            override fun onPlayerError(error: PlaybackException) {
                loader.visibility = View.GONE
                when (error.errorCode) {
                    // Network failures while offline offer a retry; while online the dialog closes
                    // directly without any end dialog. Every other error code is treated as a
                    // finished video and shows the end dialog.
                    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> {
                        // Offer a retry only when the device is offline
                        if(BundleUtils.isInternetAvailable(requireContext()).not()) {
                            DialogFactory.showInternetErrorDialog(
                                requireActivity(),
                                {
                                    dismiss()
                                },
                                {
                                    // The error handler hid the loader, so it is shown again
                                    // before startPlayback releases the failed player and builds a
                                    // new one with a fresh listener.
                                    loader.visibility = View.VISIBLE
                                    startPlayback(video?.videoUrl!!,createPlayerListener())
                                })
                        } else {
                            dismiss()
                        }
                    }
                    else -> {
                        handleVideoWatched()
                    }
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                Logger2.e("[VideoFragment]", "onPlayerStateChanged: $playbackState")
                when (playbackState) {
                    Player.STATE_BUFFERING -> {
                        loader.visibility = View.VISIBLE
                    }
                    Player.STATE_READY -> {
                         loader.visibility = View.GONE
                        // This runs on every transition into READY, including after buffering
                        // mid-video, so the skip hint can appear more than once per video.
                        maybeShowSkipButton()
                    }
                    Player.STATE_ENDED -> { handleVideoWatched() }
                }
            }
        }
    }

    protected open fun handleVideoSkipped(){
        Logger2.e("[BaseVideoFragment]", "onVideoSkipped")
        // Stopping halts playback before the end dialog appears; the player itself is released
        // only in onDismiss.
        player.stop();
        clearTouchListener()
        showEndDialog()
    }

    protected open fun handleVideoWatched() {
        Logger2.e("[BaseVideoFragment]", "onVideoWatched")
        clearTouchListener()
        showEndDialog()
    }

    /**
     * The end dialog is chosen in order: a non-empty currency list wins, then a video with a
     * secondaryButton gets two buttons, otherwise one button. For example, an empty currency list
     * plus a secondaryButton gives the two-button dialog. Each dialog's click handler dismisses
     * this fragment.
     */
    protected open fun showEndDialog() {
        if(video == null){
            dismiss();
            return;
        }
        // A null or empty list both evaluate to false here.
        if(currencies!= null && currencies?.isNotEmpty()?: false){
            DialogFactory.showIwLoserCurrenciesDialog(
                requireActivity(), currencies!!, ClickListener {
                    dismiss()
                }
            )
        }else if (video?.secondaryButton != null) {
            DialogFactory.showEndVideoTwoButtonsDialog(
                requireActivity(),
                video!!.dialogTitle,
                video!!.dialogText,
                video!!.secondaryButton!!,
                video!!.button,
                ClickListener {
                    dismiss()
                }
            )
        } else {
            DialogFactory.showEndVideoOneButtonDialog(
                requireActivity(),
                video!!.dialogTitle,
                video!!.dialogText,
                video!!.button,
                ClickListener {
                    dismiss()
                }
            )
        }
    }

    protected open fun startPlayback(videoUrl:String,playerListener: Player.Listener){
        // The previous player is released first so a retry does not keep two players alive; only
        // the new instance receives the listener.
        if (::player.isInitialized) this@BaseVideoDialog.player.release()
        this@BaseVideoDialog.player = ExoPlayer.Builder(requireContext())
            .build()
        this@BaseVideoDialog.player.setMediaItem(MediaItem.fromUri(Uri.parse(videoUrl)))
        this@BaseVideoDialog.player.prepare()
        this@BaseVideoDialog.player.addListener(
           playerListener
        )
        // Playback starts on its own once the player is READY; with the controller hidden, swiping
        // is the only way to skip.
        this@BaseVideoDialog.player.playWhenReady = true
        this@BaseVideoDialog.playerView.player = this@BaseVideoDialog.player
        this@BaseVideoDialog.playerView.useController = false
    }

    /**
     * Visibility is set at the start because a prior fadeOut may have left the view GONE; the
     * runnable runs only after alpha reaches 1.
     */
    protected open fun fadeIn(
        view: View,
        duration: Long,
        runnable: Runnable?
    ) {
        view
            .animate()
            .alpha(1f)
            .setDuration(duration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    view.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animator: Animator) {
                    runnable?.run()
                }
            })
    }

    /**
     * GONE at the end takes the button out of layout and touch handling until the next fadeIn.
     */
    protected fun fadeOut(view: View, duration: Long) {
        view
            .animate()
            .alpha(0f)
            .setDuration(duration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    view.visibility = View.GONE
                }
            })
    }

    protected fun showSkipButton() {
        fadeIn(
            skipButton,
            baseDuration.toLong()
        ) {
            // Bounce the skip button up and down, then fade it out again
            val set = AnimatorSet()
            // If the fragment has no context the distance is 0, so the steps keep their timing but
            // nothing moves.
            val distance = context?.resources?.getDimension(ResDimen.skipButtonBounceHeight) ?: 0f
            val moveUp: ObjectAnimator = ObjectAnimator.ofFloat(
                skipButton,
                "translationY",
                -distance
            )
            val moveDown: ObjectAnimator = ObjectAnimator.ofFloat(
                skipButton,
                "translationY",
                0F
            )
            // The sequence is up, down, down, up, down, down, up, down: three bounces, and a
            // "down" while already at 0 acts as a pause at rest. Single-value animators start from
            // the current translation, and clones are used so that each step is a separate
            // animator.
            val animatorList = java.util.ArrayList<Animator>()
            animatorList.add(moveUp)
            animatorList.add(moveDown)
            animatorList.add(moveDown.clone() as Animator)
            animatorList.add(moveUp.clone() as Animator)
            animatorList.add(moveDown.clone() as Animator)
            animatorList.add(moveDown.clone() as Animator)
            animatorList.add(moveUp.clone() as Animator)
            animatorList.add(moveDown.clone() as Animator)
            set.playSequentially(
                animatorList
            )
            // AnimatorSet gives this duration to each child, so the bounce lasts eight times
            // slideDuration; with 500 ms that is 4 s.
            set.duration = slideDuration
            set.start()
            // The listener is added after start but still fires at the end; removing the listeners
            // first keeps the fade-out from being triggered twice.
            set.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    set.removeAllListeners()
                    fadeOut(skipButton, baseDuration.toLong())
                }
                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
        }
    }

    protected fun fadeInSkipButtonDelayed() {
        // The button fades in over four times baseDuration and then straight back out over the
        // same time; with a base of 400 ms that is 1.6 s each way.
        fadeIn(
            skipButton,
            baseDuration * 4L
        ) { fadeOut(skipButton, baseDuration * 4L) }
    }

    // The first time the tutorial bounce is shown; afterwards the button only fades in and out
    protected fun maybeShowSkipButton(){
        if (skippable) {
            // The flag is written before the bounce starts, so later READY states and later
            // dialogs take the fade-only branch.
            if (!SharedPrefs.getInstance().isTutorialSkipVideoFirst()) {
                SharedPrefs.getInstance()
                    .setTutorialSkipVideoFirst()
                showSkipButton()
            } else {
                fadeInSkipButtonDelayed()
            }
        }
    }



}
