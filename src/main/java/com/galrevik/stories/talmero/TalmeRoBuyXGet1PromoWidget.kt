/*
 * Custom view that shows stamp-card progress toward a reward. It displays the number of rewards
 * earned, an "x of y" summary, a stamp grid and a Lottie animation clipped to the current
 * progress. It also has two buttons whose labels and click actions the caller sets. The layout is
 * inflated and its children looked up in init, so every setter can be called right after
 * construction. playRewardAnimation plays whatever frame range updateRewardProgress last set.
 */
package com.galrevik.stories.talmero

import com.galrevik.stories.R
import adapters.StampAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView

class TalmeRoBuyXGet1PromoWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var totalRewardsNumberTextView: TextView
    private lateinit var rewardProgressSummaryTextView: TextView
    private lateinit var rewardProgressAnimationView: LottieAnimationView
    private lateinit var redButton: Button
    private lateinit var transparentButton: Button
    private lateinit var stampRecyclerView: RecyclerView
    private lateinit var rewardTextView: TextView

    init {
        initViews()
    }

    private fun initViews() {
        // Inflating with this widget as root attaches the layout's views directly to it, which is
        // where the findViewById calls below search.
        inflate(context, R.layout.cmp_buy_x_get_1_promo_widget, this)

        rewardTextView = findViewById<TextView>(R.id.cmp_receive_free_coke)

        totalRewardsNumberTextView = findViewById<TextView>(R.id.cmp_total_free_coke_number)
        rewardProgressSummaryTextView = findViewById<TextView>(R.id.cmp_free_coke_count)

        rewardProgressAnimationView = findViewById(R.id.gifImageView)
        redButton = findViewById(R.id.red_button)
        transparentButton = findViewById(R.id.transparent_button)

        stampRecyclerView = findViewById(R.id.stamp_grid)
    }

    fun playRewardAnimation() {
        rewardProgressAnimationView.playAnimation()
    }

    fun setRedButton(buttonName: String, buttonAction: (View) -> Unit)
    {
        redButton.text = buttonName
        redButton.setOnClickListener(buttonAction)
    }

    fun updateRewardProgress(
        currentRewardsProgress: Int,
        rewardThreshold: Int,
        totalRewards: Int,
        nonAchievedRewardText: String,
        achievedRewardText: String,
        rewardIconName: String?
    ) {
        totalRewardsNumberTextView.text = totalRewards.toString()

        // A positive multiple of the threshold counts as a full card. For example, threshold 10
        // and totalRewards 20 show 10 of 10 with the achieved text. rewardThreshold must be
        // nonzero once totalRewards is positive, or the remainder throws.
        val isThresholdReached = totalRewards > 0 && totalRewards % rewardThreshold == 0
        val stampProgress = if (isThresholdReached) rewardThreshold else currentRewardsProgress

        rewardProgressSummaryTextView.text = context
            .getString(R.string.modules_coke_and_go_x_of_y)
            .format(stampProgress.toString(), rewardThreshold.toString())

        rewardTextView.text = if (isThresholdReached) achievedRewardText else nonAchievedRewardText

        val maxProgressValue = 38
        // Progress scales linearly onto frames 0 to 38. For example, 4 of 10 gives 0.4 × 38 =
        // 15.2, truncated to frame 15.
        val animationProgressValue =
            (stampProgress / rewardThreshold.toFloat() * maxProgressValue).toInt()

        rewardProgressAnimationView.setMinAndMaxFrame(0, animationProgressValue)

        // A new adapter and a five-column grid layout manager are set on every update.
        stampRecyclerView.adapter = StampAdapter(stampProgress, rewardThreshold, rewardIconName)
        stampRecyclerView.layoutManager = GridLayoutManager(stampRecyclerView.context, 5)
    }

    fun setTransparentButton(buttonName: String, buttonAction: (View) -> Unit)
    {
        transparentButton.text = buttonName
        transparentButton.setOnClickListener(buttonAction)
    }

    companion object
}
