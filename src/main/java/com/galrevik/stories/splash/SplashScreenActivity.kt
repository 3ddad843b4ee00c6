/*
 * Plays a Lottie splash animation, then opens MainActivity once the animation has ended and
 * configuration data is ready, or after a 5 second fallback. CokeApplication.debugEnabled is set
 * by launchMainActivity and checked by the navigation paths, so only one launch gets through. If
 * the app lifecycle observer is not in CREATED, the splash is skipped and MainActivity starts at
 * once.
 */
package com.galrevik.stories.splash

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import app.analytics.ScreenName
import app.analytics.TrackingDispatcher
import app.api.model.BundleUtils
import app.config.ConfigurationManager
import app.config.DebugActivity
import app.res2.ResourceIdsI
import app.res2.ViewIds
import com.airbnb.lottie.LottieAnimationView
import com.galrevik.stories.CokeApplication
import com.galrevik.stories.main.MainActivity

class SplashScreenActivity : DebugActivity() {

    private var animationFinished: Boolean = false
    private var dataLoaded: Boolean = false
    private lateinit var lottie: LottieAnimationView
    private val fallbackHandler = Handler(Looper.getMainLooper())

    /**
     * Runs after each flag change. Both flags must be true and debugEnabled false. For example, if
     * data loads first, navigation happens later in the animation-end callback.
     */
    private val navigateIfReady: () -> Unit = {
        if (animationFinished && dataLoaded && !CokeApplication.debugEnabled) {
            launchMainActivity()
        }
    }

    private fun launchMainActivity() {
        val intent = Intent(this, MainActivity::class.java)

        // Action, data and extras are copied so MainActivity receives what the splash was started
        // with.
        intent.action = this.intent.action
        intent.data = this.intent.data
        intent.putExtras(this.intent)

        startActivity(intent)

        // Set after starting MainActivity so navigateIfReady and the fallback cannot start it a
        // second time.
        CokeApplication.debugEnabled = true

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(ResourceIdsI.activity_splash_screen)

        lottie = findViewById(ViewIds.splash_animation)

        // Playback stops at frame 50, which is when onAnimationEnd fires.
        lottie.setMaxFrame(50)

        if (CokeApplication.appLifecycleObserver.currentState != Lifecycle.State.CREATED) {
            launchMainActivity()
        } else {
            lottie.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animationFinished = true

                    navigateIfReady.invoke()
                }
            })
        }

        ConfigurationManager.sharedFetchResult.observe(this) {
            // Only the first fetch result counts. Removing the observer stops later emissions from
            // triggering navigation again.
            ConfigurationManager.sharedFetchResult.removeObservers(this)

            dataLoaded = true
            navigateIfReady.invoke()
        }

        // When this is not the first run, config is not awaited, so only the animation gates
        // navigation.
        if (!BundleUtils.isFirstRun(CokeApplication.application)) {
            dataLoaded = true
            navigateIfReady.invoke()
        }

        // Safety Handler. If data is not loaded after 5s we move to the next screen.
        fallbackHandler.postDelayed({
            if (!CokeApplication.debugEnabled) {
                launchMainActivity()
            }
        }, 5_000)
    }

    override fun onResume() {
        super.onResume()

        TrackingDispatcher.instance.trackScreen(this, ScreenName.SPLASH_SCREEN)
    }

    override fun onDestroy() {
        // Cancels the pending fallback so it cannot launch MainActivity after this activity is
        // destroyed.
        fallbackHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
